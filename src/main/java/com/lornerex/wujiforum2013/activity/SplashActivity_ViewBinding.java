/*
 * Binds the splash advertising image to SplashActivity.mAdImage and sends debounced clicks on the
 * counter view to skipClick. unbind clears the field, then the listener, then the target. It can
 * therefore run only once, and a second call throws IllegalStateException.
 */
package com.lornerex.wujiforum2013.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.lornerex.wujiforum2013.R;

public class SplashActivity_ViewBinding<T extends SplashActivity> implements Unbinder {
  protected T target;

  private View view2131624115;

  public SplashActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mAdImage = finder.findRequiredViewAsType(source, R.id.advertise, "field 'mAdImage'", ImageView.class);
    view = finder.findRequiredView(source, R.id.counter, "method 'skipClick'");
    view2131624115 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skipClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAdImage = null;

    // Detaching the listener removes the view's reference to the anonymous class that captures the
    // activity.
    view2131624115.setOnClickListener(null);
    view2131624115 = null;

    this.target = null;
  }
}
