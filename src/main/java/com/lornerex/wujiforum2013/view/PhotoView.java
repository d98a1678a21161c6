/*
 * Zooms by scaling the whole view rather than the image matrix: the pinch listener multiplies the
 * running factor, clamps it, and applies it as scaleX and scaleY around the view's pivot.
 */
package com.lornerex.wujiforum2013.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 选图预览用的 ImageView：双指缩放（1～4 倍），换图时复原。
 */
public class PhotoView extends ImageView {

    private static final float MAX_SCALE = 4f;

    private ScaleGestureDetector mScaleDetector;
    private float mScale = 1f;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // E.g. 3.5 times a pinch factor of 1.5 would be 5.25 and is clamped to 4;
                // shrinking never goes below 1.
                mScale = Math.max(1f, Math.min(MAX_SCALE, mScale * detector.getScaleFactor()));
                setScaleX(mScale);
                setScaleY(mScale);
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        mScale = 1f;
        setScaleX(1f);
        setScaleY(1f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        // Always true so the view keeps receiving the rest of each gesture, including the second
        // finger's events.
        return true;
    }
}
