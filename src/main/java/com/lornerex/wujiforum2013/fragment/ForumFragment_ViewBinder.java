/*
 * Hands ButterKnife a ForumFragment_ViewBinding for the given target, finder and source, returning
 * it as the Unbinder.
 */
package com.lornerex.wujiforum2013.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ForumFragment_ViewBinder implements ViewBinder<ForumFragment> {
  @Override public Unbinder bind(Finder finder, ForumFragment target, Object source) {
    return new ForumFragment_ViewBinding<>(target, finder, source);
  }
}
