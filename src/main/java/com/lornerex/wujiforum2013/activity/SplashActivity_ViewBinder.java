/*
 * Lets ButterKnife bind a SplashActivity by building a SplashActivity_ViewBinding, which does
 * every lookup in its constructor and is returned as the Unbinder.
 */
package com.lornerex.wujiforum2013.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SplashActivity_ViewBinder implements ViewBinder<SplashActivity> {
  @Override
  public Unbinder bind(Finder finder, SplashActivity target, Object source) {
    return new SplashActivity_ViewBinding<>(target, finder, source);
  }
}
