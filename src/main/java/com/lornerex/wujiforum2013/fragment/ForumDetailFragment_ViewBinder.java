/*
 * Hands ButterKnife a ForumDetailFragment_ViewBinding for the given target, finder and source,
 * returning it as the Unbinder.
 */
package com.lornerex.wujiforum2013.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ForumDetailFragment_ViewBinder implements ViewBinder<ForumDetailFragment> {
  @Override public Unbinder bind(Finder finder, ForumDetailFragment target, Object source) {
    return new ForumDetailFragment_ViewBinding<>(target, finder, source);
  }
}
