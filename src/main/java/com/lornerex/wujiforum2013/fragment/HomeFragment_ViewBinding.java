/*
 * Binds the home fragment's progress web view, title text, base frame and refresh layout by id
 * when constructed, and clears all four on unbind.
 */
package com.lornerex.wujiforum2013.fragment;

import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.cjj.MaterialRefreshLayout;
import com.lornerex.wujiforum2013.R;
import com.lornerex.wujiforum2013.widget.ProgressbarWebView;

public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
  protected T target;

  public HomeFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of another type stops binding with an error
    // naming the field, so the layout must contain all four ids with these types, and the fields
    // must not be private.
    target.mWebView = finder.findRequiredViewAsType(source, R.id.pb_webview, "field 'mWebView'", ProgressbarWebView.class);
    target.mTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    target.mBaselayout = finder.findRequiredViewAsType(source, R.id.baseLayout, "field 'mBaselayout'", FrameLayout.class);
    target.mRefreshLayout = finder.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", MaterialRefreshLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A repeated unbind throws, because target was already set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mWebView = null;
    target.mTitle = null;
    target.mBaselayout = null;
    target.mRefreshLayout = null;

    this.target = null;
  }
}
