/*
 * Creates a PostActivity_ViewBinding, which finds PostActivity's views and wires its click
 * handlers.
 */
package com.lornerex.wujiforum2013.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PostActivity_ViewBinder implements ViewBinder<PostActivity> {
  @Override public Unbinder bind(Finder finder, PostActivity target, Object source) {
    return new PostActivity_ViewBinding<>(target, finder, source);
  }
}
