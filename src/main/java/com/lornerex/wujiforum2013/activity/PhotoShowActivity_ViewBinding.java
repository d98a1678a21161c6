/*
 * Connects PhotoShowActivity's PhotoView field and its back-title click to views found in the
 * given source, and clears both in unbind. The back-title view is kept so its listener can be
 * removed later. Calling unbind a second time throws, because target is already null.
 */
package com.lornerex.wujiforum2013.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.lornerex.wujiforum2013.R;

import uk.co.senab.photoview.PhotoView;

public class PhotoShowActivity_ViewBinding<T extends PhotoShowActivity> implements Unbinder {
  protected T target;

  private View backView;

  public PhotoShowActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mPhotoView = finder.findRequiredViewAsType(source, R.id.photoView, "field 'mPhotoView'", PhotoView.class);
    View view;
    view = finder.findRequiredView(source, R.id.backtitle, "method 'backClick'");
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

    target.mPhotoView = null;

    // Detaching the listener drops the captured target, so the view no longer references the
    // activity.
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
