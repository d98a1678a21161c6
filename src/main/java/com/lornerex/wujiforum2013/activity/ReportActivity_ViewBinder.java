/*
 * Butter Knife entry point that creates a ReportActivity_ViewBinding for a ReportActivity.
 */
package com.lornerex.wujiforum2013.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ReportActivity_ViewBinder
    implements ViewBinder<ReportActivity>
{
  @Override public Unbinder bind(final Finder finder, final ReportActivity target, Object source) {
    return new ReportActivity_ViewBinding<>(target, finder, source);
  }
}
