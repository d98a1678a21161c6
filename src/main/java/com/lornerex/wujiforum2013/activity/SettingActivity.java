/*
 * Settings screen that loads stored preferences into its switches and labels, and saves them when
 * the user changes them. Values live in SPUtils under keys such as isorder, fontsize, imageprocess
 * and night_mode, and font size and image mode are also copied into static fields on
 * WujiApplication. Other entries open the app store page, fetch a fixed feedback thread and open
 * it in TopicActivity, clear cache folders, open the block list when logged in, and log out while
 * keeping display settings. Cache size is computed on an AsyncTask when the screen opens.
 * Switching night mode posts an event and restyles the view tree beneath a fading snapshot.
 */
package com.lornerex.wujiforum2013.activity;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baoyz.actionsheet.ActionSheet;
import com.bumptech.glide.Glide;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.lornerex.wujiforum2013.R;
import com.lornerex.wujiforum2013.WujiApplication;
import com.lornerex.wujiforum2013.bean.TopicStatus;
import com.lornerex.wujiforum2013.colorUi.util.ColorUiUtil;
import com.lornerex.wujiforum2013.colorUi.util.SharedPreferencesMgr;
import com.lornerex.wujiforum2013.event.LogoutEvent;
import com.lornerex.wujiforum2013.event.NightModeEvent;
import com.lornerex.wujiforum2013.protocol.ForumProtocol;
import com.lornerex.wujiforum2013.util.EventBusUtils;
import com.lornerex.wujiforum2013.util.FileUtils;
import com.lornerex.wujiforum2013.util.SPUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;

import okhttp3.Call;

public class SettingActivity extends BaseAnalyticsActivity {

    @BindView(R.id.switch_order) SwitchCompat mOrderSwitch;
    @BindView(R.id.switch_night) SwitchCompat mNightSwitch;
    @BindView(R.id.font_size) TextView mFontsize;
    @BindView(R.id.image_process) TextView mImageProcess;
    @BindView(R.id.tv_version) TextView mVersion;
    @BindView(R.id.cache_size) TextView mCacheSize;
    @BindView(R.id.tv_title) TextView mTitle;

    /**
     * Thread fetched when feedback is tapped; onCreate sets it before any click can occur.
     */
    private long feedbackThreadId;

    /**
     * External-storage image folder whose size counts toward the cache total and which clearCache
     * deletes.
     */
    private File imageFolder = new File(Environment.getExternalStorageDirectory(), "WujiImageCacheDefault");

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);

        feedbackThreadId = 1670956;
        initData();
        initViews();
    }

    private void initData() {
        // Folder sizes are summed off the main thread, and the label is filled in when the task
        // finishes.
        new GetCacheSize().execute();
    }

    private void initViews() {
        mTitle.setText(R.string.w_settings);

        // Image mode and font size are stored as indexes 0, 1 or 2 of their action-sheet choices
        // and default to 1; the label setters show the last choice for any other value.
        int imageprocess = SPUtils.getInt(getApplicationContext(), "imageprocess", 1);
        setImageProcess(imageprocess);

        int fontsize = SPUtils.getInt(getApplicationContext(), "fontsize", 1);
        setFontSize(fontsize);

        // isorder is inverted: a stored 0, which is also the default, shows the switch on, and 1
        // shows it off, matching switchOrder.
        int order = SPUtils.getInt(getApplicationContext(), "isorder", 0);
        mOrderSwitch.setChecked(order != 1);

        PackageManager pm = getPackageManager();
        PackageInfo packInfo;
        try {
            // Flag 0 asks only for basic package info, which is enough for versionName; if the
            // lookup fails, the label is left unchanged.
            packInfo = pm.getPackageInfo(getPackageName(), 0);
            String version = packInfo.versionName;
            mVersion.setText(version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        int night = SPUtils.getInt(getApplicationContext(), "night_mode", 0);
        // A stored night_mode of 1 means on, and 0, the default, means off.
        mNightSwitch.setChecked(night == 1);
    }

    @OnClick(R.id.logout)
    public void logout() {

        // Clearing removes every preference, including auth. Order, font size, image mode, night
        // mode and the app's own first-run flags are read first and written back. If font size or
        // image mode was never set, its default 1 is written.
        int order = SPUtils.getInt(getApplicationContext(), "isorder", 0);

        int fontsize = SPUtils.getInt(this, "fontsize", 1);
        int imgProcess = SPUtils.getInt(this, "imageprocess", 1);
        int night = SPUtils.getInt(this, "night_mode", 0);
        int firstInstall = SPUtils.getInt(this, "firstInstall", 1);
        boolean guideShown = SPUtils.getBoolean(this, "is_guide_show", false);
        SPUtils.clear(getApplicationContext());

        SPUtils.saveInt(getApplicationContext(), "isorder", order);
        SPUtils.saveInt(getApplicationContext(), "fontsize", fontsize);
        SPUtils.saveInt(getApplicationContext(), "imageprocess", imgProcess);
        SPUtils.saveInt(getApplicationContext(), "night_mode", night);
        SPUtils.saveInt(getApplicationContext(), "firstInstall", firstInstall);
        SPUtils.saveBoolean(getApplicationContext(), "is_guide_show", guideShown);

        // Logout is announced through the event bus, and this screen then closes.
        EventBusUtils.post(new LogoutEvent(true));
        finish();

    }

    /**
     * A market: link needs an installed app store to handle it; without one, startActivity throws
     * and a toast is shown instead.
     */
    @OnClick(R.id.awards)
    public void awardClick() {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("market://details?id=com.lornerex.wujiforum2013"));
            startActivity(i);
        } catch (Exception e) {
            Toast.makeText(this, R.string.w_app_market_isnot_exist, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @OnClick(R.id.setting_order)
    public void switchOrder() {
        // Stores the switch state inverted: checked saves 0 and unchecked saves 1, the same
        // mapping initViews reads.
        SPUtils.saveInt(getApplicationContext(), "isorder", mOrderSwitch.isChecked() ? 0 : 1);
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    @OnClick(R.id.night_mode)
    public void switchNight() {
        SPUtils.saveInt(getApplicationContext(), "night_mode", mNightSwitch.isChecked() ? 1 : 0);

        // The colorUi theme value flips between 1 (light, also the default) and 2 (night) on each
        // click, apart from the switch state stored above.
        if(SharedPreferencesMgr.getInt("theme", 1) == 1) {
            SharedPreferencesMgr.setInt("theme", 2);
            // setTheme changes the activity theme, so the getTheme() passed to ColorUiUtil later
            // carries the new attributes.
            setTheme(R.style.Theme_Night);
        } else {
            SharedPreferencesMgr.setInt("theme", 1);
            setTheme(R.style.Theme_Light);
        }

        final View rootView = getWindow().getDecorView();//获取根布局


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {//如果当前sdk版本不低于14则使用动画切换主题
            rootView.setDrawingCacheEnabled(true);
            rootView.buildDrawingCache(true);
            Bitmap snapshot = Bitmap.createBitmap(rootView.getDrawingCache());//获取当前DecorView的Bitmap
            rootView.setDrawingCacheEnabled(false);

            if (null != snapshot && rootView instanceof ViewGroup) {

                final View overlayView = new View(this);

                //覆盖视图背景设置为刚获取的Bitmap
                overlayView.setBackgroundDrawable(new BitmapDrawable(getResources(), snapshot));

                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);

                //将覆盖视图添加到根视图中
                ((ViewGroup) rootView).addView(overlayView, layoutParams);

                //属性动画把覆盖视图的透明度设置为0，并添加动画监听
                overlayView.animate().alpha(0f).setDuration(400).setListener(
                        new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {//动画开始时切换主题
                                // The event is posted when the fade starts, so subscribers change
                                // theme together with this view tree.
                                EventBusUtils.post(new NightModeEvent(mNightSwitch.isChecked() ? 1 : 0));
                                ColorUiUtil.changeTheme(rootView, getTheme());
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {//动画结束时移除动画视图并回收Bitmap资源
                                ((ViewGroup) rootView).removeView(overlayView);
                                snapshot.recycle();
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }

                        }).start();
            }
        } else {//小于sdk版本14则使用普通的切换方式
            // Without the animation path, the event and restyle happen at once with no overlay.
            EventBusUtils.post(new NightModeEvent(mNightSwitch.isChecked() ? 1 : 0));
            ColorUiUtil.changeTheme(getWindow().getDecorView(), getTheme());
        }

        setResult(RESULT_CANCELED);
    }


    @OnClick(R.id.feedback)
    public void feedbackClick() {
        // The numeric id is turned into a string for the request.
        getTopic(feedbackThreadId + "");
    }


    private void getTopic(String tid) {
        // The thread is fetched first so TopicActivity gets the subject and tid from the server's
        // reply; when the request fails, nothing opens.
        ForumProtocol.findPostByThreaid(tid, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    // Any parse failure, including a null result leading to an exception on the
                    // next calls, is caught and only logged.
                    TopicStatus topicStatus = new Gson().fromJson(response, TopicStatus.class);
                    Intent intent = new Intent(SettingActivity.this, TopicActivity.class);

                    intent.putExtra("title", topicStatus.getSubject());
                    intent.putExtra("threadid", topicStatus.getTid());
                    startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 获取cache文档大小
     */
    private String getCacheSize(){
        String size = "";
        // The same folder that the field holds from the start, which clearCache deletes.
        imageFolder = new File(Environment.getExternalStorageDirectory(), "WujiImageCacheDefault");
        File dir = Glide.getPhotoCacheDir(getApplicationContext());
        try {
            long pnum = FileUtils.getFolderSize(getExternalCacheDir());
            long bnum = FileUtils.getFolderSize(imageFolder);
            long cachedir = FileUtils.getFolderSize(dir);
            size = FileUtils.formetFileSize(pnum+bnum+cachedir);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    @OnClick(R.id.setting_image)
    public void setImageProcess() {
        // The options are listed in index order 0, 1, 2, the same numbering that
        // setImageProcess(int) and the stored value use; cancelling only reaches onDismiss, which
        // does nothing.
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle(getResources().getString(R.string.w_cancel))
                .setOtherButtonTitles(getResources().getString(R.string.w_always_no_pic),
                        getResources().getString(R.string.w_always_has_pic),
                        getResources().getString(R.string.w_wapnopic_wifipic))
                .setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {

            @Override
            public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                // The label, the stored preference and the WujiApplication static are updated
                // together, so each of them holds the same index.
                setImageProcess(index);
                SPUtils.saveInt(getApplicationContext(), "imageprocess", index);
                WujiApplication.imgProcess = index;
            }

            @Override
            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

            }
        }).show();
    }

    @OnClick(R.id.setting_font)
    public void changeFontSize() {
        // Uses the same index scheme as image mode: 0 small, 1 medium, 2 large, stored under
        // fontsize and mirrored in WujiApplication.fontsize.
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle(getResources().getString(R.string.w_cancel))
                .setOtherButtonTitles(getResources().getString(R.string.w_small),
                        getResources().getString(R.string.w_midium),
                        getResources().getString(R.string.w_large))
                .setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {

            @Override
            public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                setFontSize(index);
                SPUtils.saveInt(getApplicationContext(), "fontsize", index);
                WujiApplication.fontsize = index;
            }

            @Override
            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

            }
        }).show();
    }

    /**
     * Any index other than 0 or 1 shows large.
     */
    private void setFontSize(int index) {
        if (index == 0) {
            mFontsize.setText(R.string.w_small);
        } else if (index == 1) {
            mFontsize.setText(R.string.w_medium);
        } else {
            mFontsize.setText(R.string.w_large);
        }
    }

    /**
     * Any index other than 0 or 1 shows the third option.
     */
    private void setImageProcess(int index) {
        if (index == 0) {
            mImageProcess.setText(R.string.w_always_no_pic);
        } else if (index == 1) {
            mImageProcess.setText(R.string.w_always_has_pic);
        } else {
            mImageProcess.setText(R.string.w_wapnopic_wifipic);
        }
    }

    /**
     * Deletion runs on a plain background thread; errors there are only logged, and callers are
     * not told when it finishes.
     */
    public void clearCache() {
        new Thread() {
            @Override
            public void run() {
                try {
                    clearAppCache();
                    FileUtils.DeleteFile(imageFolder);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    public void clearAppCache() {
        // Glide's clearDiskCache must run off the main thread, and clearCache's worker thread
        // provides that.
        Glide.get(getApplicationContext()).clearDiskCache();
        // Passing the current time as the cutoff makes every entry last modified before this call
        // eligible for deletion.
        clearCacheFolder(getExternalCacheDir(), System.currentTimeMillis());

    }

    /**
     * Deletes depth-first and returns how many entries were removed; a null dir or one that is not
     * a directory returns 0.
     */
    private int clearCacheFolder(File dir, long curTime) {
        int deletedFiles = 0;
        if (dir != null && dir.isDirectory()) {
            try {
                for (File child : dir.listFiles()) {
                    // Children are emptied before the directory itself is tried, since File.delete
                    // fails on a directory that still has contents.
                    if (child.isDirectory()) {
                        deletedFiles += clearCacheFolder(child, curTime);
                    }
                    // This test also covers directories, so a subfolder emptied above and older
                    // than curTime is removed and counted.
                    if (child.lastModified() < curTime) {
                        if (child.delete()) {
                            deletedFiles++;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return deletedFiles;
    }

    @OnClick(R.id.setting_clear)
    public void cleanCache() {
        clearCache();
        // The label is set immediately and does not wait for the worker thread to finish deleting.
        mCacheSize.setText("0M");
        Toast.makeText(this, R.string.w_cachesuc, Toast.LENGTH_LONG).show();
    }

    @OnClick(R.id.black_list)
    public void blockClick() {
        // An empty or missing stored auth counts as not logged in.
        String auth = SPUtils.getString(getApplicationContext(), "auth", "");
        if (TextUtils.isEmpty(auth)) {
            Toast.makeText(this, R.string.w_logout_please_login, Toast.LENGTH_SHORT).show();
        } else {
            startActivity(new Intent(this, BlockListActivity.class));
        }
    }

    @OnClick(R.id.back)
    public void backClick() {
        finish();
    }

    @Override
    protected void onResume() {
        Tracker mTracker = WujiApplication.getApp().getDefaultTracker();
        mTracker.setScreenName("Activity_" + getClass().getSimpleName());
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        super.onResume();
    }

    /**
     * Computes the cache size string on a worker thread and writes it into the label on the main
     * thread in onPostExecute.
     */
    private class GetCacheSize extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            String cachesize = getCacheSize();
            return cachesize;
        }

        @Override
        protected void onPostExecute(String cachesize) {
            mCacheSize.setText(cachesize);
        }
    }
}
