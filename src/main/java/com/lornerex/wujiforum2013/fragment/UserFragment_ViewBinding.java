/*
 * Binds a UserFragment's views and click handlers from a view source, and unbind() undoes the
 * binding. The constructor looks up each required view through Butter Knife's Finder. It stores
 * five TextViews in the fragment's fields and gives six views a debounced click listener that
 * calls a fragment method. Those six views are also kept in private fields so unbind() can detach
 * their listeners. The username text and the avatar both lead to loginOrRegiste. unbind() clears
 * everything and nulls target, so a second call throws IllegalStateException.
 */
package com.lornerex.wujiforum2013.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.lornerex.wujiforum2013.R;

public class UserFragment_ViewBinding<T extends UserFragment> implements Unbinder {
  /**
   * Held until unbind(); a null value here is how unbind() detects that the bindings were already
   * cleared.
   */
  protected T target;

  /**
   * Each view field like this keeps a clickable view only so unbind() can reach it again and
   * remove its listener.
   */
  private View view2131624116;

  private View view2131624203;

  private View view2131624202;

  private View view2131624206;

  private View view2131624207;

  private View view2131624208;

  public UserFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    // The description string names the field and the method that need this view, so a failed
    // required lookup can say which binding was missing.
    view = finder.findRequiredView(source, R.id.tv_username, "field 'mUsername' and method 'loginOrRegiste'");
    target.mUsername = finder.castView(view, R.id.tv_username, "field 'mUsername'", TextView.class);
    view2131624116 = view;
    // DebouncingOnClickListener suppresses repeated clicks arriving in quick succession, so one
    // fast double tap calls loginOrRegiste once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginOrRegiste();
      }
    });
    target.mGroupId = finder.findRequiredViewAsType(source, R.id.tv_groupid, "field 'mGroupId'", TextView.class);
    target.mRegistDate = finder.findRequiredViewAsType(source, R.id.tv_register_date, "field 'mRegistDate'", TextView.class);
    view = finder.findRequiredView(source, R.id.iv_checkin, "field 'mCheckIn' and method 'checkin'");
    target.mCheckIn = finder.castView(view, R.id.iv_checkin, "field 'mCheckIn'", TextView.class);
    view2131624203 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkin();
      }
    });
    // The avatar gets no field, only a click handler, and shares loginOrRegiste with the username
    // text.
    view = finder.findRequiredView(source, R.id.iv_avatar, "method 'loginOrRegiste'");
    view2131624202 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginOrRegiste();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_userinfo, "method 'navToUserInfo'");
    view2131624206 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.navToUserInfo();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_user_theme, "method 'navToUserTheme'");
    view2131624207 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.navToUserTheme();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_settings, "method 'navToSettings'");
    view2131624208 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.navToSettings();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind(), which would otherwise fail on the view fields that were
    // already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.mUsername = null;
    target.mGroupId = null;
    target.mRegistDate = null;
    target.mCheckIn = null;

    // Removing the listeners drops the anonymous listeners that capture target, so the views no
    // longer keep the fragment reachable.
    view2131624116.setOnClickListener(null);
    view2131624116 = null;
    view2131624203.setOnClickListener(null);
    view2131624203 = null;
    view2131624202.setOnClickListener(null);
    view2131624202 = null;
    view2131624206.setOnClickListener(null);
    view2131624206 = null;
    view2131624207.setOnClickListener(null);
    view2131624207 = null;
    view2131624208.setOnClickListener(null);
    view2131624208 = null;

    // Cleared last, so the null check at the top of unbind() rejects any later call.
    this.target = null;
  }
}
