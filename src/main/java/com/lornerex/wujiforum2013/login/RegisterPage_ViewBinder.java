/*
 * Creates the RegisterPage_ViewBinding that fills a RegisterPage's views and click handlers from
 * the given source.
 */
package com.lornerex.wujiforum2013.login;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RegisterPage_ViewBinder implements ViewBinder<RegisterPage> {
  @Override public Unbinder bind(Finder finder, RegisterPage target, Object source) {
    return new RegisterPage_ViewBinding<>(target, finder, source);
  }
}
