/*
 * Fills ten view fields of a PhotoPickActivity from the source by id and sets the same fields back
 * to null in unbind. Most lookups are typed, but mParent and mBg are fetched as plain Views. Every
 * lookup is required, so a layout missing any of these ids fails during binding instead of leaving
 * a null field. No click listeners are attached here, so unbind has only fields to clear.
 */
package com.lornerex.wujiforum2013.activity;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.lornerex.wujiforum2013.R;
import com.lornerex.wujiforum2013.view.PhotoView;

public class PhotoPickActivity_ViewBinding<T extends PhotoPickActivity> implements Unbinder {
  protected T target;

  public PhotoPickActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.tv_done = finder.findRequiredViewAsType(source, R.id.tv_done, "field 'tv_done'", TextView.class);
    // mParent and mBg are plain View fields, so they use the untyped lookup and need no cast.
    target.mParent = finder.findRequiredView(source, R.id.parent, "field 'mParent'");
    target.mBg = finder.findRequiredView(source, R.id.bg, "field 'mBg'");
    target.mPhotoView = finder.findRequiredViewAsType(source, R.id.img, "field 'mPhotoView'", PhotoView.class);
    target.mCategoryText = finder.findRequiredViewAsType(source, R.id.camerasdk_actionbar_title, "field 'mCategoryText'", TextView.class);
    target.mTimeLineText = finder.findRequiredViewAsType(source, R.id.timeline_area, "field 'mTimeLineText'", TextView.class);
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.camera_footer = finder.findRequiredViewAsType(source, R.id.camera_footer, "field 'camera_footer'", RelativeLayout.class);
    target.button_complate = finder.findRequiredViewAsType(source, R.id.button_complate, "field 'button_complate'", TextView.class);
    target.mArrow = finder.findRequiredViewAsType(source, R.id.camerasdk_actionbar_arrow, "field 'mArrow'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind; the first call sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_done = null;
    target.mParent = null;
    target.mBg = null;
    target.mPhotoView = null;
    target.mCategoryText = null;
    target.mTimeLineText = null;
    target.mRecyclerView = null;
    target.camera_footer = null;
    target.button_complate = null;
    target.mArrow = null;

    this.target = null;
  }
}
