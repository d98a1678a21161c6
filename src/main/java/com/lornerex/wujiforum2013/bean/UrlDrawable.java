/*
 * Stands in for a network image inside text until Glide delivers it, then forwards drawing, alpha
 * and colour filter to the loaded drawable.
 */
package com.lornerex.wujiforum2013.bean;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

/**
 * 网络图片的占位 Drawable：图片加载完成前不绘制，之后绘制传入的 GlideDrawable；
 * 动图每一帧的重绘经本对象转给 setCallback 设置的回调 (GlideImageGetter)
 */
public class UrlDrawable extends Drawable implements Drawable.Callback {

    private GlideDrawable mDrawable;

    /**
     * The argument must be non-null because its callback is set at once; pointing that callback
     * here lets each frame request of an animated image reach this drawable's own callback, and
     * invalidateSelf asks the host to redraw now that content exists.
     */
    public void setDrawable(GlideDrawable drawable) {
        mDrawable = drawable;
        mDrawable.setCallback(this);
        invalidateSelf();
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        unscheduleSelf(what);
    }

    @Override
    public void draw(Canvas canvas) {
        if (mDrawable != null) {
            mDrawable.draw(canvas);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        if (mDrawable != null) {
            mDrawable.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (mDrawable != null) {
            mDrawable.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        return mDrawable == null ? PixelFormat.TRANSPARENT : mDrawable.getOpacity();
    }
}
