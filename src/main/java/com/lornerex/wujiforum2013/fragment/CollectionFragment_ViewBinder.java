/*
 * ButterKnife binder for CollectionFragment; bind creates and returns a
 * CollectionFragment_ViewBinding for the target and source as its Unbinder.
 */
package com.lornerex.wujiforum2013.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CollectionFragment_ViewBinder implements ViewBinder<CollectionFragment> {
  @Override
  public Unbinder bind(Finder finder, CollectionFragment target, Object source) {
    return new CollectionFragment_ViewBinding<>(target, finder, source);
  }
}
