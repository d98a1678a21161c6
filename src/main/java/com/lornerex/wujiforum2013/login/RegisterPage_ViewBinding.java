/*
 * Fills RegisterPage's bound view fields from the layout and wires its six click targets to the
 * page's handler methods; unbind undoes both. The constructor looks up each id through the Finder,
 * passing a description that is reported if the view is missing or of the wrong type. Each click
 * view is kept in a field so unbind can detach its listener. unbind clears the page's fields and
 * may run only once.
 */
package com.lornerex.wujiforum2013.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.lornerex.wujiforum2013.R;
import com.lornerex.wujiforum2013.widget.TimeButton;

public class RegisterPage_ViewBinding<T extends RegisterPage> implements Unbinder {
  /**
   * Set to null by unbind; a second unbind then throws.
   */
  protected T target;

  /**
   * These view fields exist only so unbind can remove the listeners set on them.
   */
  private View checkCodeView;

  private View backView;

  private View relateBackView;

  private View submitView;

  private View relateAccountView;

  private View relateSubmitView;

  public RegisterPage_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    target.mRelateTitle = finder.findRequiredViewAsType(source, R.id.relate_title, "field 'mRelateTitle'", TextView.class);
    target.mViewFlipper = finder.findRequiredViewAsType(source, R.id.flipper, "field 'mViewFlipper'", ViewFlipper.class);
    target.mRegUserName = finder.findRequiredViewAsType(source, R.id.reg_username, "field 'mRegUserName'", EditText.class);
    target.mRegPassword = finder.findRequiredViewAsType(source, R.id.reg_password, "field 'mRegPassword'", EditText.class);
    target.mPhoneNumber = finder.findRequiredViewAsType(source, R.id.reg_phone, "field 'mPhoneNumber'", EditText.class);
    target.mCheckNumber = finder.findRequiredViewAsType(source, R.id.checkNum, "field 'mCheckNumber'", EditText.class);
    // btn_checkcode is both a field and a click target, so it is looked up once, then cast to
    // TimeButton and wired.
    view = finder.findRequiredView(source, R.id.btn_checkcode, "field 'mTimeButton' and method 'getCheckCode'");
    target.mTimeButton = finder.castView(view, R.id.btn_checkcode, "field 'mTimeButton'", TimeButton.class);
    checkCodeView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread runs its reset, so a
    // fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getCheckCode();
      }
    });
    target.mRelateUserName = finder.findRequiredViewAsType(source, R.id.relate_username, "field 'mRelateUserName'", EditText.class);
    target.mRelatePassword = finder.findRequiredViewAsType(source, R.id.relate_password, "field 'mRelatePassword'", EditText.class);
    // Both back views call the same backClick, which decides what to do from the flipper's current
    // child.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'backClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
    view = finder.findRequiredView(source, R.id.relate_back, "method 'backClick'");
    relateBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_submit, "method 'submitClick'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitClick();
      }
    });
    view = finder.findRequiredView(source, R.id.ralate_account, "method 'relateAccount'");
    relateAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.relateAccount();
      }
    });
    view = finder.findRequiredView(source, R.id.relate_submit, "method 'relateSubmitClick'");
    relateSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.relateSubmitClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind after target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The page's view fields are nulled so the page no longer holds the views after unbind.
    target.mTitle = null;
    target.mRelateTitle = null;
    target.mViewFlipper = null;
    target.mRegUserName = null;
    target.mRegPassword = null;
    target.mPhoneNumber = null;
    target.mCheckNumber = null;
    target.mTimeButton = null;
    target.mRelateUserName = null;
    target.mRelatePassword = null;

    // Listeners are removed before the references are dropped, so these views stop calling into
    // the page.
    checkCodeView.setOnClickListener(null);
    checkCodeView = null;
    backView.setOnClickListener(null);
    backView = null;
    relateBackView.setOnClickListener(null);
    relateBackView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    relateAccountView.setOnClickListener(null);
    relateAccountView = null;
    relateSubmitView.setOnClickListener(null);
    relateSubmitView = null;

    // Clearing target last marks the binding as used, which the guard above checks.
    this.target = null;
  }
}
