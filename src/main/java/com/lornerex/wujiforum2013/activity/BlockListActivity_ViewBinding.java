/*
 * Connects BlockListActivity's title, list and refresh-layout fields, and its back-button click,
 * to views found in the given source. unbind undoes all of it. The constructor fills the target's
 * fields and keeps the back view so its listener can be detached later. unbind may run only once:
 * a second call finds target null and throws.
 */
package com.lornerex.wujiforum2013.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.cjj.MaterialRefreshLayout;
import com.lornerex.wujiforum2013.R;

public class BlockListActivity_ViewBinding<T extends BlockListActivity> implements Unbinder {
  protected T target;

  private View backView;

  public BlockListActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = finder.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", MaterialRefreshLayout.class);
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "method 'backClick'");
    backView = view;
    // The debouncing listener ignores a second tap that arrives right after the first, so
    // backClick does not run twice from a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.mRecyclerView = null;
    target.mRefreshLayout = null;

    // Clearing the listener drops the anonymous class's hold on target, so the back view no longer
    // keeps the activity reachable.
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
