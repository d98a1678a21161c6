/*
 * ButterKnife binding for ChannelListActivity: the constructor assigns the title and list views to
 * the activity's fields and routes iv_back clicks to backClick; unbind reverses all of it.
 */
package com.lornerex.wujiforum2013.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.lornerex.wujiforum2013.R;

public class ChannelListActivity_ViewBinding<T extends ChannelListActivity> implements Unbinder {
  protected T target;

  private View backView;

  public ChannelListActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails when the view is missing or of another type; the quoted text
    // names the field in that error.
    target.mTitleBar = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleBar'", TextView.class);
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.channelRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "method 'backClick'");
    // Kept so unbind can remove the listener later.
    backView = view;
    // DebouncingOnClickListener drops a click that follows too soon after a previous one, so a
    // fast double tap calls backClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleBar = null;
    target.mRecyclerView = null;

    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
