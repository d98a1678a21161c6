// Stands in for RichText (com.zzhoujay.richtext.RichText): renders HTML into a TextView with sized, clickable images and links.
package com.zzhoujay.richtext;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.ReplacementSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.zzhoujay.richtext.callback.OnImageClickListener;
import com.zzhoujay.richtext.callback.OnUrlClickListener;
import com.zzhoujay.richtext.callback.SimpleImageFixCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class RichText {

    private final String mHtml;
    /**
     * Defaults to false in this stub; RichText's autoFix defaults to true.
     */
    private boolean mAutoFix;
    private SimpleImageFixCallback mFixCallback = new SimpleImageFixCallback();
    private OnImageClickListener mImageClickListener;
    private OnUrlClickListener mUrlClickListener;
    private int mPlaceHolder;
    private int mError;
    private Html.ImageGetter mImageGetter;

    private RichText(String html) {
        mHtml = html;
    }

    public static RichText from(String html) {
        return new RichText(html);
    }

    // 图片默认是否按 TextView 宽度等比缩放；fix 回调可逐张修改
    public RichText autoFix(boolean autoFix) {
        mAutoFix = autoFix;
        return this;
    }

    public RichText fix(SimpleImageFixCallback callback) {
        mFixCallback = callback;
        return this;
    }

    public RichText imageClick(OnImageClickListener listener) {
        mImageClickListener = listener;
        return this;
    }

    // 接受但不使用：图片缓存由 ImageGetter 自己负责
    public RichText cache(int cacheType) {
        return this;
    }

    // 加载中占位的颜色资源
    public RichText placeHolder(int colorRes) {
        mPlaceHolder = colorRes;
        return this;
    }

    // ImageGetter 返回 null 时使用的图片资源
    public RichText error(int drawableRes) {
        mError = drawableRes;
        return this;
    }

    public RichText imageGetter(Html.ImageGetter imageGetter) {
        mImageGetter = imageGetter;
        return this;
    }

    public RichText urlClick(OnUrlClickListener listener) {
        mUrlClickListener = listener;
        return this;
    }

    public void into(final TextView textView) {
        Spanned spanned = Html.fromHtml(mHtml, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                Drawable drawable = mImageGetter == null ? null : mImageGetter.getDrawable(source);
                return drawable != null ? drawable : ContextCompat.getDrawable(textView.getContext(), mError);
            }
        }, null);
        final SpannableStringBuilder text = new SpannableStringBuilder(spanned);

        // 图片按文档顺序换成按 ImageHolder 定尺寸的 span，外加点击 span
        ImageSpan[] images = text.getSpans(0, text.length(), ImageSpan.class);
        Arrays.sort(images, new Comparator<ImageSpan>() {
            @Override
            public int compare(ImageSpan a, ImageSpan b) {
                return text.getSpanStart(a) - text.getSpanStart(b);
            }
        });
        final List<String> imageUrls = new ArrayList<>();
        for (int i = 0; i < images.length; i++) {
            ImageSpan image = images[i];
            int start = text.getSpanStart(image);
            int end = text.getSpanEnd(image);
            imageUrls.add(image.getSource());
            text.removeSpan(image);
            text.setSpan(new HolderImageSpan(textView, image.getDrawable(), new ImageHolder(image.getSource(), mAutoFix)),
                    start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (mImageClickListener != null) {
                final int position = i;
                text.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        mImageClickListener.imageClicked(imageUrls, position);
                    }
                }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // 链接先交给 urlClicked，返回 false 时按普通链接打开
        if (mUrlClickListener != null) {
            for (URLSpan link : text.getSpans(0, text.length(), URLSpan.class)) {
                int start = text.getSpanStart(link);
                int end = text.getSpanEnd(link);
                int flags = text.getSpanFlags(link);
                text.removeSpan(link);
                text.setSpan(new URLSpan(link.getURL()) {
                    @Override
                    public void onClick(View widget) {
                        if (!mUrlClickListener.urlClicked(getURL())) {
                            super.onClick(widget);
                        }
                    }
                }, start, end, flags);
            }
        }

        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(text);
    }

    /**
     * 一张图片：尺寸未知（还在加载）时画占位色；尺寸已知后调用一次 fix 回调，按 ImageHolder 的宽高
     * （autoFix 时按 TextView 宽度等比缩放）绘制。
     */
    private class HolderImageSpan extends ReplacementSpan {

        private final TextView mTextView;
        private final Drawable mDrawable;
        private final ImageHolder mHolder;
        private boolean mReady;
        private int mWidth;
        private int mHeight;

        HolderImageSpan(TextView textView, Drawable drawable, ImageHolder holder) {
            mTextView = textView;
            mDrawable = drawable;
            mHolder = holder;
        }

        private void measure() {
            int maxWidth = mTextView.getWidth() - mTextView.getPaddingLeft() - mTextView.getPaddingRight();
            if (maxWidth <= 0) {
                maxWidth = mTextView.getResources().getDisplayMetrics().widthPixels
                        - mTextView.getPaddingLeft() - mTextView.getPaddingRight();
            }
            if (!mReady) {
                int width = mDrawable.getIntrinsicWidth();
                int height = mDrawable.getIntrinsicHeight();
                Rect bounds = mDrawable.getBounds();
                if (width > 0 && height > 0 && bounds.isEmpty()) {
                    mDrawable.setBounds(0, 0, width, height);
                } else if (width <= 0 || height <= 0) {
                    // 没有固有尺寸的（如 ImageGetter 先返回的空壳）以其加载后设置的 bounds 为准
                    width = bounds.width();
                    height = bounds.height();
                }
                if (width > 0 && height > 0) {
                    mReady = true;
                    // Only onImageReady is called here; RichText also reports the init, loading,
                    // size and failure stages to the fix callback.
                    mFixCallback.onImageReady(mHolder, width, height);
                }
            }
            if (!mReady) {
                mWidth = maxWidth;
                mHeight = maxWidth / 2;
            } else if (mHolder.isAutoFix()) {
                mWidth = maxWidth;
                mHeight = mHolder.getHeight() * maxWidth / mHolder.getWidth();
            } else {
                mWidth = mHolder.getWidth();
                mHeight = mHolder.getHeight();
            }
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            measure();
            if (fm != null) {
                fm.ascent = -mHeight;
                fm.descent = 0;
                fm.top = fm.ascent;
                fm.bottom = 0;
            }
            return mWidth;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            measure();
            canvas.save();
            canvas.translate(x, bottom - mHeight);
            if (mReady) {
                // 把 drawable 自身的 bounds 缩放到目标尺寸
                Rect bounds = mDrawable.getBounds();
                canvas.scale((float) mWidth / bounds.width(), (float) mHeight / bounds.height());
                canvas.translate(-bounds.left, -bounds.top);
                mDrawable.draw(canvas);
            } else if (mPlaceHolder != 0) {
                Paint placeHolder = new Paint();
                // The id is read as a colour here; RichText's placeHolder takes a drawable
                // resource.
                placeHolder.setColor(ContextCompat.getColor(mTextView.getContext(), mPlaceHolder));
                canvas.drawRect(0, 0, mWidth, mHeight, placeHolder);
            }
            canvas.restore();
        }
    }
}
