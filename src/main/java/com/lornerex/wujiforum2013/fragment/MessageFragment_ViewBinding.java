/*
 * Fills MessageFragment's view fields from the source layout and sends clicks on tv_login to
 * loginNow; unbind clears those fields and the click listener. tv_title and rl_logout are looked
 * up as optional and may be null, while tabLayout, sviewPager and tv_login are required.
 */
package com.lornerex.wujiforum2013.fragment;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.shizhefei.view.viewpager.SViewPager;
import com.lornerex.wujiforum2013.R;

public class MessageFragment_ViewBinding<T extends MessageFragment> implements Unbinder {
  protected T target;

  private View view2131624201;

  public MessageFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mTitle = finder.findOptionalViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    target.mLogoutPager = finder.findOptionalViewAsType(source, R.id.rl_logout, "field 'mLogoutPager'", RelativeLayout.class);
    target.mTabLayout = finder.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
    target.mSViewPager = finder.findRequiredViewAsType(source, R.id.sviewPager, "field 'mSViewPager'", SViewPager.class);
    view = finder.findRequiredView(source, R.id.tv_login, "method 'loginNow'");
    view2131624201 = view;
    // DebouncingOnClickListener ignores quick repeat taps before it calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginNow();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call to unbind throws, because the first call clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.mLogoutPager = null;
    target.mTabLayout = null;
    target.mSViewPager = null;

    view2131624201.setOnClickListener(null);
    view2131624201 = null;

    this.target = null;
  }
}
