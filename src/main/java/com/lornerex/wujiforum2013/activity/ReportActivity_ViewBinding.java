/*
 * Connects ReportActivity's title and list fields, and its back-button click, to views found in
 * the given source. unbind clears them. Only the back view is stored here, because its listener is
 * the one part that must be detached later. A repeated unbind throws, since target is null by
 * then.
 */
package com.lornerex.wujiforum2013.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.lornerex.wujiforum2013.R;

public class ReportActivity_ViewBinding<T extends ReportActivity> implements Unbinder {
  protected T target;

  private View backView;

  public ReportActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "method 'backClick'");
    backView = view;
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

    // Removing the click listener lets go of the captured activity reference.
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
