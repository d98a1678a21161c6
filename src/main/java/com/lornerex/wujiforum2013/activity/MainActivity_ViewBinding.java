/*
 * Assigns MainActivity's pager and indicator fields from the source and wires the post button to
 * MainActivity.post through a debouncing click listener. unbind clears both fields and the
 * listener, and it can run only once.
 */
package com.lornerex.wujiforum2013.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.viewpager.SViewPager;
import com.lornerex.wujiforum2013.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the post button so unbind can remove the click listener set on it.
   */
  private View view2131624090;

  public MainActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mSViewPager = finder.findRequiredViewAsType(source, R.id.tabmain_viewPager, "field 'mSViewPager'", SViewPager.class);
    target.mIndicator = finder.findRequiredViewAsType(source, R.id.tabmain_indicator, "field 'mIndicator'", FixedIndicatorView.class);
    view = finder.findRequiredView(source, R.id.tabmain_post, "method 'post'");
    view2131624090 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.post(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSViewPager = null;
    target.mIndicator = null;

    view2131624090.setOnClickListener(null);
    view2131624090 = null;

    this.target = null;
  }
}
