/*
 * Called by ButterKnife.bind for a UserThemeActivity; it creates the binding that fills the views
 * and later clears them through unbind.
 */
package com.lornerex.wujiforum2013.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UserThemeActivity_ViewBinder implements ViewBinder<UserThemeActivity> {
  @Override
  public Unbinder bind(Finder finder, UserThemeActivity target, Object source) {
    return new UserThemeActivity_ViewBinding<>(target, finder, source);
  }
}
