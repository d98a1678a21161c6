/*
 * Binds the message details fragment's list and refresh layout by id when constructed, and clears
 * both on unbind.
 */
package com.lornerex.wujiforum2013.fragment;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.cjj.MaterialRefreshLayout;
import com.lornerex.wujiforum2013.R;

public class MsgDetailsFragment_ViewBinding<T extends MsgDetailsFragment> implements Unbinder {
  protected T target;

  public MsgDetailsFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The lookup fails if the id is absent or the view's type does not match, quoting the field
    // name; the fragment's fields must not be private.
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = finder.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", MaterialRefreshLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because the first call leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mRefreshLayout = null;

    this.target = null;
  }
}
