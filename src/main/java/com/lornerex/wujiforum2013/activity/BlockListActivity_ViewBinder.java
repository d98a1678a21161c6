/*
 * ButterKnife entry point: bind returns a new BlockListActivity_ViewBinding built from the given
 * target, finder and source, which serves as the Unbinder.
 */
package com.lornerex.wujiforum2013.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BlockListActivity_ViewBinder implements ViewBinder<BlockListActivity> {
  @Override
  public Unbinder bind(Finder finder, BlockListActivity target, Object source) {
    return new BlockListActivity_ViewBinding<>(target, finder, source);
  }
}
