/*
 * Binds a PhotoPickActivity by creating a PhotoPickActivity_ViewBinding, whose constructor assigns
 * the activity's view fields.
 */
package com.lornerex.wujiforum2013.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PhotoPickActivity_ViewBinder implements ViewBinder<PhotoPickActivity> {
  @Override public Unbinder bind(Finder finder, PhotoPickActivity target, Object source) {
    return new PhotoPickActivity_ViewBinding<>(target, finder, source);
  }
}
