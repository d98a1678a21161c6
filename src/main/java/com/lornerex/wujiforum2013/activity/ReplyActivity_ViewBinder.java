/*
 * Butter Knife entry point that creates a ReplyActivity_ViewBinding, which finds a ReplyActivity's
 * views and attaches its click handlers.
 */
package com.lornerex.wujiforum2013.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ReplyActivity_ViewBinder
    implements ViewBinder<ReplyActivity>
{
  @Override public Unbinder bind(final Finder finder, final ReplyActivity target, Object source) {
    return new ReplyActivity_ViewBinding<>(target, finder, source);
  }
}
