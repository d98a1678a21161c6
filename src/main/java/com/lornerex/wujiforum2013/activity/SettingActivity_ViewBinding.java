/*
 * Binds the settings screen's views into a SettingActivity and routes clicks on them to its
 * handler methods, then undoes all of it in unbind. The constructor looks up each view by id
 * through the Finder and stores seven of them in the activity's fields. It attaches a
 * DebouncingOnClickListener to ten views and keeps each of those views in a private field, so
 * unbind can detach its listener later. unbind can run only once after construction: it nulls the
 * activity fields, clears every listener and drops the target, so a second call throws
 * IllegalStateException.
 */
package com.lornerex.wujiforum2013.activity;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.lornerex.wujiforum2013.R;

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  /**
   * The activity being bound; it becomes null after unbind, which is how a repeated unbind is
   * detected.
   */
  protected T target;

  private View view2131624105;

  private View view2131624106;

  private View view2131624103;

  private View view2131624104;

  private View view2131624113;

  private View view2131624111;

  private View view2131624109;

  private View view2131624107;

  private View view2131624110;

  private View view2131624092;

  /**
   * Every lookup is a required one, so a layout missing any of these ids fails here instead of
   * leaving a null field; each description string names the field or method for that failure
   * message.
   */
  public SettingActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    target.mCacheSize = finder.findRequiredViewAsType(source, R.id.cache_size, "field 'mCacheSize'", TextView.class);
    // A view that is both a field and a click target is found once as a plain View and then cast,
    // so the same object gets stored and gets the listener.
    view = finder.findRequiredView(source, R.id.image_process, "field 'mImageProcess' and method 'setImageProcess'");
    target.mImageProcess = finder.castView(view, R.id.image_process, "field 'mImageProcess'", TextView.class);
    view2131624105 = view;
    // The debouncing listener keeps a burst of taps from calling setImageProcess repeatedly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setImageProcess();
      }
    });
    view = finder.findRequiredView(source, R.id.switch_order, "field 'mOrderSwitch' and method 'switchOrder'");
    // The order switch is bound as a SwitchCompat, but its action is a click listener, so
    // switchOrder runs on every tap whatever the new checked state is.
    target.mOrderSwitch = finder.castView(view, R.id.switch_order, "field 'mOrderSwitch'", SwitchCompat.class);
    view2131624106 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchOrder();
      }
    });
    target.mVersion = finder.findRequiredViewAsType(source, R.id.tv_version, "field 'mVersion'", TextView.class);
    view = finder.findRequiredView(source, R.id.font_size, "field 'mFontsize' and method 'changeFontSize'");
    target.mFontsize = finder.castView(view, R.id.font_size, "field 'mFontsize'", TextView.class);
    view2131624103 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeFontSize();
      }
    });
    view = finder.findRequiredView(source, R.id.switch_night, "field 'mNightSwitch' and method 'switchNight'");
    target.mNightSwitch = finder.castView(view, R.id.switch_night, "field 'mNightSwitch'", SwitchCompat.class);
    view2131624104 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchNight();
      }
    });
    // From here on the views carry only a click handler; the activity keeps no field for them, so
    // only these private references let unbind reach them.
    view = finder.findRequiredView(source, R.id.tv_logout, "method 'logout'");
    view2131624113 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logout();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_award, "method 'awardClick'");
    view2131624111 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.awardClick();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_feed_back, "method 'feedbackClick'");
    view2131624109 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.feedbackClick();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_clean_cache, "method 'cleanCache'");
    view2131624107 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cleanCache();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_block, "method 'blockClick'");
    view2131624110 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.blockClick();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_back, "method 'backClick'");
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
    // The null check runs before anything else, because on a second call the view references are
    // already null and the first setOnClickListener would fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.mCacheSize = null;
    target.mImageProcess = null;
    target.mOrderSwitch = null;
    target.mVersion = null;
    target.mFontsize = null;
    target.mNightSwitch = null;

    // Each listener is removed before its reference is dropped, so the view no longer holds an
    // anonymous class that captures the activity.
    view2131624105.setOnClickListener(null);
    view2131624105 = null;
    view2131624106.setOnClickListener(null);
    view2131624106 = null;
    view2131624103.setOnClickListener(null);
    view2131624103 = null;
    view2131624104.setOnClickListener(null);
    view2131624104 = null;
    view2131624113.setOnClickListener(null);
    view2131624113 = null;
    view2131624111.setOnClickListener(null);
    view2131624111 = null;
    view2131624109.setOnClickListener(null);
    view2131624109 = null;
    view2131624107.setOnClickListener(null);
    view2131624107 = null;
    view2131624110.setOnClickListener(null);
    view2131624110 = null;
    view2131624092.setOnClickListener(null);
    view2131624092 = null;

    // Clearing the target last marks the binding as released.
    this.target = null;
  }
}
