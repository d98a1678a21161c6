/*
 * Wires LoginActivity's views for ButterKnife. The constructor looks up each required view, stores
 * ten of them in the activity's fields and attaches debounced click listeners that call its nine
 * click handlers. Each clicked view is also kept in a private field so that unbind can remove its
 * listener. unbind reverses all of this: it nulls the activity's view fields, clears each listener
 * and view reference, and finally nulls the target, so a second call throws IllegalStateException.
 */
package com.lornerex.wujiforum2013.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.lornerex.wujiforum2013.R;
import com.lornerex.wujiforum2013.widget.TimeButton;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  /**
   * The activity being bound; it becomes null after unbind, which is how a repeated unbind is
   * detected.
   */
  protected T target;

  /**
   * Each clicked view is held in its own field like this one so that unbind can detach its
   * listener.
   */
  private View view2131624286;

  private View view2131624272;

  private View view2131624275;

  private View view2131624276;

  private View view2131624201;

  private View view2131624092;

  private View view2131624278;

  private View view2131624280;

  private View view2131624279;

  public LoginActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // A required lookup reports the quoted field description when the view is missing or has
    // another type, so the layout ids and field types must match.
    target.mViewFlipper = finder.findRequiredViewAsType(source, R.id.flipper, "field 'mViewFlipper'", ViewFlipper.class);
    target.mTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    target.mCheckBtn = finder.findRequiredViewAsType(source, R.id.btn_checkcode, "field 'mCheckBtn'", TimeButton.class);
    target.mLoginUser = finder.findRequiredViewAsType(source, R.id.et_user, "field 'mLoginUser'", EditText.class);
    target.mLoginPassword = finder.findRequiredViewAsType(source, R.id.et_password, "field 'mLoginPassword'", EditText.class);
    target.mUserName = finder.findRequiredViewAsType(source, R.id.et_username, "field 'mUserName'", EditText.class);
    target.mRegPassword = finder.findRequiredViewAsType(source, R.id.reg_password, "field 'mRegPassword'", EditText.class);
    target.mPhoneNumber = finder.findRequiredViewAsType(source, R.id.reg_phone, "field 'mPhoneNumber'", EditText.class);
    target.mCheckNumber = finder.findRequiredViewAsType(source, R.id.checkNum, "field 'mCheckNumber'", EditText.class);
    // tv_submit is both a field and a click target, so it is found once and then cast separately
    // with castView.
    view = finder.findRequiredView(source, R.id.tv_submit, "field 'mSubmit' and method 'submit'");
    target.mSubmit = finder.castView(view, R.id.tv_submit, "field 'mSubmit'", TextView.class);
    view2131624286 = view;
    // DebouncingOnClickListener drops clicks that arrive too close together, so a rapid double tap
    // calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submit();
      }
    });
    // The remaining views are click targets only, with no matching activity field.
    view = finder.findRequiredView(source, R.id.tv_look_around, "method 'lookAround'");
    view2131624272 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.lookAround();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_sign_up, "method 'signUp'");
    view2131624275 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.signUp();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_forgot_psw, "method 'forgotPassword'");
    view2131624276 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.forgotPassword();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_login, "method 'logIn'");
    view2131624201 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.logIn();
      }
    });
    // iv_back leads to backClick, the same method onBackPressed uses on page 1.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'backClick'");
    view2131624092 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.backClick();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_wechat, "method 'wechatLogin'");
    view2131624278 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.wechatLogin();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_weibo, "method 'weiboLogin'");
    view2131624280 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.weiboLogin();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_qq, "method 'qqLogin'");
    view2131624279 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.qqLogin();
      }
    });
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind fails here because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this the activity's view fields are null, so its code must not use them once unbind
    // has run.
    target.mViewFlipper = null;
    target.mTitle = null;
    target.mCheckBtn = null;
    target.mLoginUser = null;
    target.mLoginPassword = null;
    target.mUserName = null;
    target.mRegPassword = null;
    target.mPhoneNumber = null;
    target.mCheckNumber = null;
    target.mSubmit = null;

    // Each listener is removed before its reference is dropped, so these views no longer call into
    // the activity.
    view2131624286.setOnClickListener(null);
    view2131624286 = null;
    view2131624272.setOnClickListener(null);
    view2131624272 = null;
    view2131624275.setOnClickListener(null);
    view2131624275 = null;
    view2131624276.setOnClickListener(null);
    view2131624276 = null;
    view2131624201.setOnClickListener(null);
    view2131624201 = null;
    view2131624092.setOnClickListener(null);
    view2131624092 = null;
    view2131624278.setOnClickListener(null);
    view2131624278 = null;
    view2131624280.setOnClickListener(null);
    view2131624280 = null;
    view2131624279.setOnClickListener(null);
    view2131624279 = null;

    // Cleared last, marking this binding as used up.
    this.target = null;
  }
}
