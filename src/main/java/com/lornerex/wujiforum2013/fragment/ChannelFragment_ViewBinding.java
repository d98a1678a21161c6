/*
 * Wires ChannelFragment's tab layout and pager fields and the channel_more click to the target,
 * and unbind reverses each step. The lookups are required ones, so a missing view fails at bind
 * time instead of leaving a null field.
 */
package com.lornerex.wujiforum2013.fragment;

import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.shizhefei.view.viewpager.SViewPager;
import com.lornerex.wujiforum2013.R;

public class ChannelFragment_ViewBinding<T extends ChannelFragment> implements Unbinder {
  protected T target;

  private View channelMoreView;

  public ChannelFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // The quoted field name appears in the error if the id is missing or the view has another
    // type.
    target.mTabLayout = finder.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
    target.mSViewPager = finder.findRequiredViewAsType(source, R.id.sviewPager, "field 'mSViewPager'", SViewPager.class);
    View view = finder.findRequiredView(source, R.id.channel_more, "method 'getMoreChannel'");
    // The view is kept so unbind can detach the click listener.
    channelMoreView = view;
    // A debouncing listener ignores taps that arrive too close together, so a quick double tap
    // opens ChannelActivity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getMoreChannel();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTabLayout = null;
    target.mSViewPager = null;

    channelMoreView.setOnClickListener(null);
    channelMoreView = null;

    this.target = null;
  }
}
