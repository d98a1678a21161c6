/*
 * Shows one full-size image from the URL passed in the "imgurl" extra, loading it with Glide into
 * a zoomable PhotoView. The activity closes on a tap on the photo or on the back title. Before
 * loading, onCreate normalizes the URL: a relative path gets the forum host prefixed, every
 * "thumb_" is removed, and the extension becomes jpg unless it is already jpg, jpeg or gif. Each
 * resume also sends a screen view to the analytics tracker.
 */
package com.lornerex.wujiforum2013.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.lornerex.wujiforum2013.R;
import com.lornerex.wujiforum2013.WujiApplication;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoShowActivity extends BaseAnalyticsActivity {

    @BindView(R.id.photoView)
    PhotoView mPhotoView;

    private boolean isShow = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_show);
        ButterKnife.bind(this);
        String url = getIntent().getStringExtra("imgurl");
        // Worked example: "attach/thumb_1.png" gets the host prefixed, then loses "thumb_", and
        // the next step changes the extension, giving host + "attach/1.jpg"; note that replace
        // removes "thumb_" anywhere in the URL, not only in the file name.
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://forum.lornerex.com/" + url;
        }
        url = url.replace("thumb_", "");
        // Any extension other than jpg, jpeg or gif becomes jpg, so "a/b.png" becomes "a/b.jpg";
        // a file name with no extension is kept.
        if (!url.endsWith(".jpg") && !url.endsWith(".jpeg") && !url.endsWith(".gif")
                && url.lastIndexOf(".") > url.lastIndexOf("/")) {
            url = url.substring(0, url.lastIndexOf(".") + 1) + "jpg";
        }
        // DiskCacheStrategy.ALL keeps both the downloaded source and the resized result on disk,
        // and fitCenter scales the whole image to fit inside the view.
        Glide.with(getApplicationContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .fitCenter()
                .crossFade()
                .into(mPhotoView);
        // The attacher adds zoom and tap handling to the view; its tap listener below finishes the
        // activity.
        PhotoViewAttacher attacher = new PhotoViewAttacher(mPhotoView);

        attacher.setOnViewTapListener(tapListener);
    }

    @OnClick(R.id.backtitle)
    public void backClick() {
        finish();
    }

    /**
     * Callback for when the Photo is tapped.
     */
    @SuppressWarnings("deprecation")
    private PhotoViewAttacher.OnViewTapListener tapListener = new PhotoViewAttacher.OnViewTapListener() {
        @Override
        public void onViewTap(View view, float x, float y) {
            finish();
        }
    };

    private String formatUrl(String url) {
        if (url.endsWith(".jpg") || url.endsWith(".jpeg")) {
            try {
                String newurl = "http://thumbnail.lornerex.com" + TextUtils.substring(url, url.indexOf("/pics"), url.length()) + "!w640.jpg";
                Log.d("formaturl", newurl);
                return newurl;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return url;
    }


    @Override
    protected void onResume() {
        Tracker mTracker = WujiApplication.getApp().getDefaultTracker();
        mTracker.setScreenName("Activity_" + this.getClass().getSimpleName());
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        super.onResume();
    }
}
