/*
 * Binds a WebViewActivity's views and click handlers, then clears them again. The constructor uses
 * Finder to look up three required views by id and stores them in the activity's fields. It also
 * wires the share and back views to the activity's shareClick and backClick. unbind undoes all of
 * this and can run only once, because it nulls target, which it checks first.
 */
package com.lornerex.wujiforum2013.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.cjj.MaterialRefreshLayout;
import com.lornerex.wujiforum2013.R;
import com.lornerex.wujiforum2013.widget.ProgressbarWebView;

public class WebViewActivity_ViewBinding<T extends WebViewActivity> implements Unbinder {
  /**
   * Set to null by unbind, and that null is what makes a second unbind throw.
   */
  protected T target;

  /**
   * The clicked views are kept here so unbind can detach their listeners.
   */
  private View shareView;

  private View backView;

  public WebViewActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mRefreshLayout = finder.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", MaterialRefreshLayout.class);
    target.mWebView = finder.findRequiredViewAsType(source, R.id.progress_webview, "field 'mWebView'", ProgressbarWebView.class);
    target.mBaseLayout = finder.findRequiredViewAsType(source, R.id.baseLayout, "field 'mBaseLayout'", FrameLayout.class);
    View view = finder.findRequiredView(source, R.id.iv_share, "method 'shareClick'");
    shareView = view;
    // The debouncing listener forwards the click to doClick, which calls the activity's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareClick();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_back, "method 'backClick'");
    backView = view;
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

    target.mRefreshLayout = null;
    target.mWebView = null;
    target.mBaseLayout = null;

    // Listeners are removed so these views no longer call into the activity after unbind.
    shareView.setOnClickListener(null);
    shareView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
