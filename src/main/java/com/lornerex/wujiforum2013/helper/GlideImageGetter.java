/*
 * Html.ImageGetter that returns a UrlDrawable at once and fills it in when Glide finishes loading
 * the image into the TextView. The constructor cancels the loads of whichever getter was tagged on
 * the TextView before, then tags itself under R.id.drawable_callback_tag. Each
 * ImageGetterViewTarget registers in mTargets, and clear() walks that set to cancel pending loads.
 * WujiApplication.dispic chooses between loading every remote image, loading only smiley URLs, or
 * showing R.drawable.logo_3. When a load completes, the target sizes the drawable and re-sets the
 * TextView's text so the new size is laid out.
 */
package com.lornerex.wujiforum2013.helper;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.lornerex.wujiforum2013.R;
import com.lornerex.wujiforum2013.WujiApplication;
import com.lornerex.wujiforum2013.bean.UrlDrawable;

import java.util.HashSet;
import java.util.Set;

public class GlideImageGetter implements Html.ImageGetter, Drawable.Callback{

    private final Set<ImageGetterViewTarget> mTargets;
    private final TextView mTextView;
    private final Context mContext;

    /**
     * Reads the getter stored in the view's tag; returns null when no getter was ever tagged on
     * that view.
     */
    public static GlideImageGetter get(View view) {
        return (GlideImageGetter) view.getTag(R.id.drawable_callback_tag);
    }

    public void clear() {
        // Uses the tag rather than this, so when called from the constructor it cancels the
        // previous getter's targets; later calls cancel whichever getter is tagged at that moment.
        final GlideImageGetter prev = get(mTextView);
        if (prev != null) for (ImageGetterViewTarget target : prev.mTargets) Glide.clear(target);
    }

    public GlideImageGetter(Context context, TextView textView) {
        mContext = context;
        mTextView = textView;
        // Must run before setTag below, while the tag still holds the old getter; afterwards get()
        // would return this getter, whose mTargets is not yet assigned.
        clear();
        mTargets = new HashSet<>();
        mTextView.setTag(R.id.drawable_callback_tag, this);
    }


    @Override
    public Drawable getDrawable(String url) {
        // Handed back to Html immediately; the ImageGetterViewTarget fills it in and resizes it in
        // onResourceReady when the load finishes.
        final UrlDrawable urlDrawable = new UrlDrawable();
        String s = formatUrl(url);

        // With dispic == 1 every url is loaded. Otherwise only urls containing the smiley path
        // load, and all others show R.drawable.logo_3 fitted to center.
        if (WujiApplication.dispic == 1) {
            Log.d("glideGetter", "Downloading from: " + s);
            Glide.with(mContext.getApplicationContext())
                    .load(s)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new ImageGetterViewTarget(mTextView, urlDrawable));

        }else if (s.contains("/static/image/smiley")) {
            Log.d("glideGetter", "Downloading from: resource");
            Glide.with(mContext.getApplicationContext())
                    .load(s)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new ImageGetterViewTarget(mTextView, urlDrawable));

        }else {
            Log.d("glideGetter", "Downloading from: resource");
            Glide.with(mContext.getApplicationContext())
                    .load(R.drawable.logo_3)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .fitCenter()
                    .into(new ImageGetterViewTarget(mTextView, urlDrawable));
        }

        return urlDrawable;
    }

    @Override
    public void invalidateDrawable(@NonNull Drawable who) {
        // Any frame change redraws the whole TextView. The two scheduling callbacks below are
        // empty, so nothing is posted for later.
        mTextView.invalidate();
    }

    @Override
    public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable what, long when) {

    }

    @Override
    public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {

    }

    private String formatUrl(String url){
        if (url.endsWith(".jpg")||url.endsWith(".jpeg")) {
            try {
                String newurl = "http://img.photosite.example"
                        + TextUtils.substring(url, url.indexOf("/pics"), url.length())
                        + "!w640.jpg";
                Log.d("formaturl", newurl);
                url = newurl;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return url;
    }

    /**
     * Glide target that ties one load to the TextView and to one UrlDrawable. It keeps its Request
     * in a field rather than in the base class's view tag, so several targets can share one
     * TextView.
     */
    private class ImageGetterViewTarget extends ViewTarget<TextView, GlideDrawable> {

        private final UrlDrawable mDrawable;
        private Request request;

        private ImageGetterViewTarget(TextView view, final UrlDrawable drawable) {
            super(view);
            // Registering here is what lets clear() cancel this load later.
            mTargets.add(this);
            mDrawable = drawable;
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
            Rect rect;
            // Images wider than 100px are scaled to the view's width; smaller ones, such as
            // smileys, are only doubled in size.
            if (resource.getIntrinsicWidth() > 100) {
                Log.d("glideGetter", "Image width is " + resource.getIntrinsicWidth());
                Log.d("glideGetter", "View width is " + view.getWidth());

                // scale the image to the width of the view
                float scale, width, height;
                // Both branches end with the width equal to the view width: for example, 1280x720
                // in a 640 view gives scale 2 and 640x360, and 320x240 gives scale 2 and 640x480.
                if (resource.getIntrinsicWidth() >= getView().getWidth()) {
                    scale = (float) resource.getIntrinsicWidth() / getView().getWidth();
                    width = resource.getIntrinsicWidth() / scale;
                    height = resource.getIntrinsicHeight() / scale;
                } else {
                    scale = (float) getView().getWidth() / resource.getIntrinsicWidth();
                    width = resource.getIntrinsicWidth() * scale;
                    height = resource.getIntrinsicHeight() * scale;
                }
                Log.d("glideGetter", "New Image width is " + width);
                // With dispic == 0, large images get the fixed placeholder size from
                // WujiApplication instead of the scaled size.
                if (WujiApplication.dispic == 0) {
                    rect = new Rect(0, 0, WujiApplication.placeholderWidth, WujiApplication.placeholderHeight);
                }else {
                    rect = new Rect(0, 0, Math.round(width), Math.round(height));
                }
            }else {
                // For example, a 24x24 smiley is given 48x48 bounds.
                rect = new Rect(0, 0, resource.getIntrinsicWidth()*2, resource.getIntrinsicHeight()*2);
            }

            // The resource's bounds control how it is drawn, and the wrapper's bounds are what the
            // text layout measures, so both get the same rect.
            resource.setBounds(rect);
            mDrawable.setBounds(rect);
            mDrawable.setDrawable(resource);

            if (resource.isAnimated()) {
                // The getter tagged on the TextView becomes the wrapper's callback, so
                // invalidateDrawable redraws the TextView; the animation is then set to loop
                // forever and started.
                mDrawable.setCallback(get(getView()));
                resource.setLoopCount(GlideDrawable.LOOP_FOREVER);
                resource.start();
            }
            // Re-setting the same text makes the TextView lay out its spans again with the new
            // bounds; invalidate alone would only redraw at the old size.
            getView().setText(getView().getText());
            getView().invalidate();
        }

        @Override
        public Request getRequest() {
            return request;
        }

        @Override
        public void setRequest(Request request) {
            this.request = request;
        }
    }


}
