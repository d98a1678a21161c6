/*
 * ButterKnife entry point: bind returns a new ChannelListActivity_ViewBinding, which wires
 * ChannelListActivity's views and back click and serves as its Unbinder.
 */
package com.lornerex.wujiforum2013.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChannelListActivity_ViewBinder implements ViewBinder<ChannelListActivity> {
  @Override
  public Unbinder bind(Finder finder, ChannelListActivity target, Object source) {
    return new ChannelListActivity_ViewBinding<>(target, finder, source);
  }
}
