/*
 * Connects a TopicActivity to its layout. The constructor looks up each required view in source,
 * stores four of them in the activity's fields, and attaches debounced click listeners to six
 * views that call the activity's addPhoto, backClick, sendcomment, onlyhost, shareTopic and
 * popupwindow methods. Each clicked view is also kept in its own private field so unbind can later
 * detach its listener. The constructor must run before the activity uses those fields, and unbind
 * clears everything and can only be called once.
 */
package com.lornerex.wujiforum2013.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.cjj.MaterialRefreshLayout;
import com.lornerex.wujiforum2013.R;

public class TopicActivity_ViewBinding<T extends TopicActivity> implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  protected T target;

  private View view2131624256;

  private View view2131624092;

  private View view2131624270;

  private View view2131624265;

  private View view2131624263;

  private View view2131624264;

  public TopicActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mRecyclerView = finder.castView(finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'"), R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = finder.castView(finder.findRequiredView(source, R.id.refreshLayout, "field 'mRefreshLayout'"), R.id.refreshLayout, "field 'mRefreshLayout'", MaterialRefreshLayout.class);
    target.mContent = finder.castView(finder.findRequiredView(source, R.id.reply_content, "field 'mContent'"), R.id.reply_content, "field 'mContent'", EditText.class);
    // The addPhoto view is both a field and a click target, so the found view is cast for the
    // field and also kept for its listener.
    view = finder.findRequiredView(source, R.id.addPhoto, "field 'mAddPhoto' and method 'addPhoto'");
    target.mAddPhoto = finder.castView(view, R.id.addPhoto, "field 'mAddPhoto'", ImageView.class);
    view2131624256 = view;
    // The listener captures target, so the view keeps the activity reachable until unbind removes
    // the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addPhoto();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_back, "method 'backClick'");
    view2131624092 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
    view = finder.findRequiredView(source, R.id.send_comment, "method 'sendcomment'");
    view2131624270 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendcomment();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_host, "method 'onlyhost'");
    view2131624265 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onlyhost();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_share, "method 'shareTopic'");
    view2131624263 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareTopic();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_more, "method 'popupwindow'");
    view2131624264 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.popupwindow();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws, because the last step of unbind nulls
    // it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mContent = null;
    target.mAddPhoto = null;

    // Removing each listener drops the anonymous listener's hold on the activity before the view
    // reference itself is cleared.
    view2131624256.setOnClickListener(null);
    view2131624256 = null;
    view2131624092.setOnClickListener(null);
    view2131624092 = null;
    view2131624270.setOnClickListener(null);
    view2131624270 = null;
    view2131624265.setOnClickListener(null);
    view2131624265 = null;
    view2131624263.setOnClickListener(null);
    view2131624263 = null;
    view2131624264.setOnClickListener(null);
    view2131624264 = null;

    this.target = null;
  }
}
