/*
 * Butter Knife binding for ReplyActivity. The constructor looks up each annotated view in source,
 * stores it in the target's fields, and attaches debounced click listeners that call sendcomment,
 * addPhoto, deletePhoto and backClick. The four clickable views are also kept in this object's own
 * fields so that unbind can detach their listeners; deletePhoto and iv_back have no target field
 * and are held only here. unbind clears the target's fields and the listeners and works once; a
 * second call throws.
 */
package com.lornerex.wujiforum2013.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.lornerex.wujiforum2013.R;

public class ReplyActivity_ViewBinding<T extends ReplyActivity> implements Unbinder {
  protected T target;

  private View replyView;

  private View addPhotoView;

  private View deletePhotoView;

  private View backView;

  /**
   * findRequiredView and findRequiredViewAsType throw an exception using the given description
   * when an id is missing from the layout, so all ten ids must be present.
   */
  public ReplyActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The local view is reused: it receives the looked-up view so that the listener and replyView
    // refer to the same instance that castView stores in mReplyView.
    target.mReplyView = finder.castView(view = finder.findRequiredView(source, R.id.tv_reply, "field 'mReplyView' and method 'sendcomment'"), R.id.tv_reply, "field 'mReplyView'", TextView.class);
    replyView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap on send does
    // not call sendcomment twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.sendcomment();
      }
    });
    target.mContent = finder.findRequiredViewAsType(source, R.id.reply_content, "field 'mContent'", EditText.class);
    target.mAddPhoto = finder.castView(view = finder.findRequiredView(source, R.id.addPhoto, "field 'mAddPhoto' and method 'addPhoto'"), R.id.addPhoto, "field 'mAddPhoto'", ImageView.class);
    addPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addPhoto();
      }
    });
    target.mPhotoShow = finder.findRequiredViewAsType(source, R.id.photoShow, "field 'mPhotoShow'", ImageView.class);
    target.mEmotionLayout = finder.findRequiredViewAsType(source, R.id.emotion_layout, "field 'mEmotionLayout'", RelativeLayout.class);
    target.mEmotionView = finder.findRequiredViewAsType(source, R.id.emotion, "field 'mEmotionView'", ImageView.class);
    target.mViewPager = finder.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.mPhotoLayout = finder.findRequiredViewAsType(source, R.id.photoLayout, "field 'mPhotoLayout'", FrameLayout.class);
    view = finder.findRequiredView(source, R.id.deletePhoto, "method 'deletePhoto'");
    deletePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.deletePhoto();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_back, "method 'backClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.backClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind after target has been cleared at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mReplyView = null;
    target.mContent = null;
    target.mAddPhoto = null;
    target.mPhotoShow = null;
    target.mEmotionLayout = null;
    target.mEmotionView = null;
    target.mViewPager = null;
    target.mPhotoLayout = null;

    // Each listener is removed before its reference is dropped, so the views no longer hold
    // anonymous listeners that reference target.
    replyView.setOnClickListener(null);
    replyView = null;
    addPhotoView.setOnClickListener(null);
    addPhotoView = null;
    deletePhotoView.setOnClickListener(null);
    deletePhotoView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
