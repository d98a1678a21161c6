/*
 * Hands ButterKnife a HistoryFragment_ViewBinding for the given target, finder and source,
 * returning it as the Unbinder.
 */
package com.lornerex.wujiforum2013.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HistoryFragment_ViewBinder implements ViewBinder<HistoryFragment> {
  @Override public Unbinder bind(Finder finder, HistoryFragment target, Object source) {
    return new HistoryFragment_ViewBinding<>(target, finder, source);
  }
}
