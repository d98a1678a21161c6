/*
 * ButterKnife entry point: bind returns a new ChannelActivity_ViewBinding for the given target,
 * finder and source.
 */
package com.lornerex.wujiforum2013.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChannelActivity_ViewBinder implements ViewBinder<ChannelActivity> {
  @Override
  public Unbinder bind(Finder finder, ChannelActivity target, Object source) {
    return new ChannelActivity_ViewBinding<>(target, finder, source);
  }
}
