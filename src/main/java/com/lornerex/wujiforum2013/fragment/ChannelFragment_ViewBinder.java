/*
 * ButterKnife binder for ChannelFragment; bind returns a new ChannelFragment_ViewBinding that
 * wires the fragment's views from source.
 */
package com.lornerex.wujiforum2013.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChannelFragment_ViewBinder implements ViewBinder<ChannelFragment> {
  @Override
  public Unbinder bind(Finder finder, ChannelFragment target, Object source) {
    return new ChannelFragment_ViewBinding<>(target, finder, source);
  }
}
