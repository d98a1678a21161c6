/*
 * Fills UserInfoActivity's eight TextView fields from source and makes the back icon call
 * backClick, keeping that icon in a field so unbind can detach its listener. findRequiredView
 * fails if an id is absent, so every id used here must exist in the layout the activity binds
 * against. unbind nulls the fields and removes the listener.
 */
package com.lornerex.wujiforum2013.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.lornerex.wujiforum2013.R;

public class UserInfoActivity_ViewBinding<T extends UserInfoActivity> implements Unbinder {
  protected T target;

  private View view2131624092;

  public UserInfoActivity_ViewBinding(final T target, Finder finder, Object source) {
    // Stored so unbind can reach the fields; after unbind it is null.
    this.target = target;

    View view;
    target.mTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'mTitle'"), R.id.tv_title, "field 'mTitle'", TextView.class);
    target.mUsername = finder.castView(finder.findRequiredView(source, R.id.tv_username, "field 'mUsername'"), R.id.tv_username, "field 'mUsername'", TextView.class);
    target.mGroupID = finder.castView(finder.findRequiredView(source, R.id.tv_groupid, "field 'mGroupID'"), R.id.tv_groupid, "field 'mGroupID'", TextView.class);
    target.mMobileStatus = finder.castView(finder.findRequiredView(source, R.id.mobilestatus, "field 'mMobileStatus'"), R.id.mobilestatus, "field 'mMobileStatus'", TextView.class);
    target.mMailStatus = finder.castView(finder.findRequiredView(source, R.id.mailstatus, "field 'mMailStatus'"), R.id.mailstatus, "field 'mMailStatus'", TextView.class);
    target.mWechatStatus = finder.castView(finder.findRequiredView(source, R.id.wechatstatus, "field 'mWechatStatus'"), R.id.wechatstatus, "field 'mWechatStatus'", TextView.class);
    target.mWeiboStatus = finder.castView(finder.findRequiredView(source, R.id.weibostatus, "field 'mWeiboStatus'"), R.id.weibostatus, "field 'mWeiboStatus'", TextView.class);
    target.mQQStatus = finder.castView(finder.findRequiredView(source, R.id.qqstatus, "field 'mQQStatus'"), R.id.qqstatus, "field 'mQQStatus'", TextView.class);
    // The back icon has no field in the activity, so only this private reference keeps it
    // reachable for unbind.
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
    // Guards against a double unbind: the method ends by nulling target, so a repeated call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.mUsername = null;
    target.mGroupID = null;
    target.mMobileStatus = null;
    target.mMailStatus = null;
    target.mWechatStatus = null;
    target.mWeiboStatus = null;
    target.mQQStatus = null;

    // Detaches the back-click listener, which would otherwise keep the activity reachable through
    // its captured target.
    view2131624092.setOnClickListener(null);
    view2131624092 = null;

    this.target = null;
  }
}
