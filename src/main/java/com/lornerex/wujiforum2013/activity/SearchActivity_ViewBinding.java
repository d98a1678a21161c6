/*
 * Connects SearchActivity's search box, refresh layout and list fields to views found in the given
 * source, and wires two clicks: the back view calls backClick and the clear view calls cleanInput.
 * Both clickable views are kept so unbind can detach their listeners, then null the fields and the
 * target. unbind may run only once; a second call throws.
 */
package com.lornerex.wujiforum2013.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.cjj.MaterialRefreshLayout;
import com.lornerex.wujiforum2013.R;

public class SearchActivity_ViewBinding<T extends SearchActivity> implements Unbinder {
  protected T target;

  private View backView;

  private View cleanView;

  public SearchActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mSearchBox = finder.findRequiredViewAsType(source, R.id.search_bar, "field 'mSearchBox'", EditText.class);
    target.mRefreshLayout = finder.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", MaterialRefreshLayout.class);
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    View view;
    view = finder.findRequiredView(source, R.id.search_back, "method 'backClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
    // The same local variable is reused for the second view; cleanView holds it separately so
    // unbind can still reach the back view through backView.
    view = finder.findRequiredView(source, R.id.cleaninput, "method 'cleanInput'");
    cleanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cleanInput();
      }
    });
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSearchBox = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;

    // Both listeners capture target, so both must be cleared to release the activity.
    backView.setOnClickListener(null);
    backView = null;
    cleanView.setOnClickListener(null);
    cleanView = null;

    this.target = null;
  }
}
