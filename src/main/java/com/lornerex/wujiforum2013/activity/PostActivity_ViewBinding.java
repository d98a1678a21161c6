/*
 * Fills PostActivity's bound view fields by finding each id in `source`, and attaches click
 * listeners that call the activity's handler methods. The constructor does all the binding.
 * unbind() reverses it: it nulls the fields, removes the listeners and clears `target`. References
 * to the clickable views are kept only so that unbind can detach their listeners. Every lookup is
 * required, and the description string names the field or method in the error raised when the id
 * is missing.
 */
package com.lornerex.wujiforum2013.activity;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.lornerex.wujiforum2013.R;

public class PostActivity_ViewBinding<T extends PostActivity> implements Unbinder {
  /**
   * Becomes null after unbind, which marks the binding as cleared.
   */
  protected T target;
  /**
   * These five views are held only so unbind can remove their listeners.
   */
  private View chooseChannelView;
  private View cancelView;
  private View addPhotoView;
  private View postView;
  private View deletePhotoView;

  public PostActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;
    target.mTitleBar = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleBar'", TextView.class);
    target.mTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", EditText.class);
    target.mContent = finder.findRequiredViewAsType(source, R.id.content, "field 'mContent'", EditText.class);
    target.mFavorChannels = finder.findRequiredViewAsType(source, R.id.favorChannels, "field 'mFavorChannels'", RecyclerView.class);
    View view;
    // choose_channel is both the `mChannel` field and a click target, so it is found once and then
    // cast to TextView.
    view = finder.findRequiredView(source, R.id.choose_channel, "field 'mChannel' and method 'chooseChannel'");
    target.mChannel = finder.castView(view, R.id.choose_channel, "field 'mChannel'", TextView.class);
    chooseChannelView = view;
    // The debouncing listener drops further clicks that arrive in quick succession before the
    // handler runs again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.chooseChannel();
      }
    });
    target.mPostImage = finder.findRequiredViewAsType(source, R.id.photoShow, "field 'mPostImage'", ImageView.class);
    target.mEmotionLayout = finder.findRequiredViewAsType(source, R.id.emotion_layout, "field 'mEmotionLayout'", RelativeLayout.class);
    target.mEmotionView = finder.findRequiredViewAsType(source, R.id.emotion, "field 'mEmotionView'", ImageView.class);
    target.mViewPager = finder.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.mPhotoLayout = finder.findRequiredViewAsType(source, R.id.photoLayout, "field 'mPhotoLayout'", FrameLayout.class);
    target.mContentLayout = finder.findRequiredViewAsType(source, R.id.contentLayout, "field 'mContentLayout'", LinearLayout.class);
    // tv_cancel, addPhoto, tv_post and deletePhoto only carry click handlers and are not stored in
    // activity fields.
    view = finder.findRequiredView(source, R.id.tv_cancel, "method 'cancelClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.cancelClick();
      }
    });
    view = finder.findRequiredView(source, R.id.addPhoto, "method 'chooseImage'");
    addPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.chooseImage();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_post, "method 'postClick'");
    postView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.postClick();
      }
    });
    view = finder.findRequiredView(source, R.id.deletePhoto, "method 'deletePhoto'");
    deletePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.deletePhoto();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls every bound field so the activity no longer holds its views.
    target.mTitleBar = null;
    target.mTitle = null;
    target.mContent = null;
    target.mFavorChannels = null;
    target.mChannel = null;
    target.mPostImage = null;
    target.mEmotionLayout = null;
    target.mEmotionView = null;
    target.mViewPager = null;
    target.mPhotoLayout = null;
    target.mContentLayout = null;

    // Each listener is removed before the view reference is dropped, so the views stop calling
    // into the activity.
    chooseChannelView.setOnClickListener(null);
    chooseChannelView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    addPhotoView.setOnClickListener(null);
    addPhotoView = null;
    postView.setOnClickListener(null);
    postView = null;
    deletePhotoView.setOnClickListener(null);
    deletePhotoView = null;

    this.target = null;
  }
}
