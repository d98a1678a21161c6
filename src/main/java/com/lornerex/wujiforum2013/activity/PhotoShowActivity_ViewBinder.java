/*
 * Binds a PhotoShowActivity by returning a PhotoShowActivity_ViewBinding, which does the view
 * lookups and later the unbind.
 */
package com.lornerex.wujiforum2013.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PhotoShowActivity_ViewBinder implements ViewBinder<PhotoShowActivity> {
  @Override public Unbinder bind(Finder finder, PhotoShowActivity target, Object source) {
    return new PhotoShowActivity_ViewBinding<>(target, finder, source);
  }
}
