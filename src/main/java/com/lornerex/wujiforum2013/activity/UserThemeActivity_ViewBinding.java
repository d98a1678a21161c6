/*
 * Assigns UserThemeActivity's title, tab strip and pager fields from source, and routes clicks on
 * the back icon to backClick through a debounced listener. unbind nulls those fields and removes
 * the listener. It throws if called a second time, because it ends by clearing target.
 */
package com.lornerex.wujiforum2013.activity;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.shizhefei.view.viewpager.SViewPager;
import com.lornerex.wujiforum2013.R;

public class UserThemeActivity_ViewBinding<T extends UserThemeActivity> implements Unbinder {
  protected T target;

  private View view2131624092;

  public UserThemeActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'mTitle'"), R.id.tv_title, "field 'mTitle'", TextView.class);
    target.mTabLayout = finder.castView(finder.findRequiredView(source, R.id.tabLayout, "field 'mTabLayout'"), R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
    target.mSViewPager = finder.castView(finder.findRequiredView(source, R.id.sviewPager, "field 'mSViewPager'"), R.id.sviewPager, "field 'mSViewPager'", SViewPager.class);
    view = finder.findRequiredView(source, R.id.iv_back, "method 'backClick'");
    // Kept only so unbind can remove this listener.
    view2131624092 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.mTabLayout = null;
    target.mSViewPager = null;

    view2131624092.setOnClickListener(null);
    view2131624092 = null;

    this.target = null;
  }
}
