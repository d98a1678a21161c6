/*
 * Shows the page named by the intent's url extra in a WebView inside a pull-to-refresh layout. A
 * refresh reloads the same url. The WebChromeClient ends the refresh once loading passes 30
 * percent, and at 100 it hides the progress bar and records the page title. Links that carry a tid
 * number also open a topic screen after the topic is fetched through ForumProtocol. The share
 * popup sends the starting url and the recorded title to ShareUtil, and a stored night_mode
 * setting can lay a colored view over the page.
 */
package com.lornerex.wujiforum2013.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.lornerex.wujiforum2013.R;
import com.lornerex.wujiforum2013.WujiApplication;
import com.lornerex.wujiforum2013.bean.TopicStatus;
import com.lornerex.wujiforum2013.protocol.ForumProtocol;
import com.lornerex.wujiforum2013.util.SPUtils;
import com.lornerex.wujiforum2013.util.ShareUtil;
import com.lornerex.wujiforum2013.view.TopicPopupWindow;
import com.lornerex.wujiforum2013.widget.CustomProgress;
import com.lornerex.wujiforum2013.widget.ProgressbarWebView;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

/**
 * 专门用于显示可下拉刷新之WebView
 */

public class WebViewActivity extends BaseAnalyticsActivity {
    @BindView(R.id.progress_webview)
    ProgressbarWebView mWebView;
    @BindView(R.id.refreshLayout)
    MaterialRefreshLayout mRefreshLayout;
    @BindView(R.id.baseLayout)
    FrameLayout mBaseLayout;
    /**
     * Set when the user pulls to refresh and cleared the first time progress reaches 30, so
     * finishRefresh runs once per refresh.
     */
    private boolean isrefreshing = false;
    private TopicPopupWindow sharewindow;
    /**
     * Taken from the launching intent and reused for refreshes and sharing; it keeps the first url
     * even after the WebView follows links.
     */
    private String url;
    private TextView textView;
    /**
     * Only set when progress reaches 100, so it stays null until the first page finishes loading.
     */
    private String title;
    /**
     * Created anew by each getTopic call; dismissDialog reads it, so it must be set before either
     * fetch callback runs.
     */
    private CustomProgress dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_refreshable_webview);
        ButterKnife.bind(this);
        // Read before the setup calls below because the refresh listener and the final loadUrl
        // both use it.
        url = getIntent().getStringExtra("url");
        initRefreshLayout();
        initWebView();
        // Runs after ButterKnife.bind so that mBaseLayout is available to hold the overlay.
        initNight();
        mWebView.loadUrl(url);
    }

    private void initNight() {
        // A night_mode of 0, which is also the default, removes the overlay if one exists; any
        // other value creates the overlay on first use and adds it on top of mBaseLayout.
        int night = SPUtils.getInt(getApplicationContext(), "night_mode", 0);
        if (night == 0) {
            if (textView != null) {
                mBaseLayout.removeView(textView);
            }
        } else {
            if (textView == null) {
                textView = new TextView(this);
                // Filling the parent lets the colored background cover the whole page area.
                textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                textView.setBackgroundColor(Color.parseColor("#88000000"));
            }
            mBaseLayout.addView(textView);
        }
    }

    /**
     * 初始化RefreshLayout
     */
    private void initRefreshLayout() {
        mRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Marking the refresh first lets onProgressChanged know that it must call
                // finishRefresh for this load.
                isrefreshing = true;
                mWebView.loadUrl(url);
            }

        });
    }

    /**
     * 初始化WebView
     */
    private void initWebView() {
        WebSettings mWebSettings = mWebView.getSettings();
        mWebSettings.setSupportZoom(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setDefaultTextEncodingName("utf-8");
        mWebSettings.setLoadsImagesAutomatically(true);
        //支持js
        mWebSettings.setJavaScriptEnabled(true);
        // Storage and window options are applied before the clients are set and before onCreate
        // loads the url.
        saveData(mWebSettings);
        newWin(mWebSettings);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                ProgressBar mProgressBar = mWebView.mProgressBar;
                if (mProgressBar != null) {
                    mProgressBar.setProgress(newProgress);
                    // Example: a refresh whose load reports 20 and then 45 finishes at 45;
                    // clearing the flag keeps later updates from calling finishRefresh again.
                    if (newProgress >= 30 && isrefreshing) {
                        mRefreshLayout.finishRefresh();
                        isrefreshing = false;
                    }
                    // Any value below 100 shows the bar again, so a new load started from a
                    // finished page makes it reappear.
                    if (newProgress == 100) {
                        //加载完毕进度条消失
                        mProgressBar.setVisibility(View.GONE);
                        title = mWebView.getTitle();
                    } else {
                        //开始加载
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        mWebView.setWebViewClient(webViewClient);
    }

    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e("webviewact",url);
            try {
                // Example: a URL containing "lornerex" and "tid=123" gives m.group() "tid=123" and
                // tid "123"; a URL missing either part loads without opening a topic.
                Pattern p = Pattern.compile("tid=\\d+");
                Matcher m = p.matcher(url);
                if (m.find() && url.contains("lornerex")) {
                    String tid = m.group().replace("tid=", "");
                    getTopic(tid);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returning false lets the WebView go on loading the link even when a topic screen is
            // also opened.
            return false;
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            String p="'#3c5d6e'";
            // After each page finishes, a javascript: URL sets the page body's background color.
            String js = "javascript:document.body.style.background = "+p+";";
            view.loadUrl(js);
        }
    };

    /**
     * 开启新的WebViewActivity
     * @param url 要打开的地址
     */
    private void startWebViewActivity(String url){
        Intent intent = new Intent(this,WebViewActivity.class);
        intent.putExtra("url",url);
        startActivity(intent);
    }

    /**
     * 通过tid获取帖子并打开帖子页面
     *
     * @param tid 帖子id
     */
    private void getTopic(String tid) {
        // The loading dialog shows while the topic is fetched; both callbacks close it through
        // dismissDialog.
        dialog = new CustomProgress(this, 0, getResources().getString(R.string.w_loading), false, null);
        dialog.show();
        ForumProtocol.findPostByThreaid(tid, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        dismissDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dismissDialog();
                        try {
                            // The response is parsed as a TopicStatus, and its subject and tid go
                            // to TopicActivity as title and threadid; a parse failure is only
                            // printed and opens nothing.
                            TopicStatus topicStatus = new Gson().fromJson(response,
                                    TopicStatus.class);
                            Intent intent = new Intent(WebViewActivity.this,
                                    TopicActivity.class);
                            intent.putExtra("title", topicStatus.getSubject());
                            intent.putExtra("threadid", topicStatus.getTid());
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    @OnClick(R.id.iv_share)
    public void shareClick() {
        // The popup is built on the first click and reused on later clicks.
        if (sharewindow == null) {
            sharewindow = new TopicPopupWindow(WebViewActivity.this, shareclickListener, R.layout.popup_topic_share);
        }
        sharewindow.showAtLocation(mRefreshLayout, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 分享按钮
     */
    private View.OnClickListener shareclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each share button passes a platform name, the title for two arguments and the
            // starting url to ShareUtil; clicks on other ids share nothing.
            String shareurl = url;
            switch (v.getId()) {
                case R.id.share_wechat:
                    ShareUtil.showShare(WebViewActivity.this, "Wechat", title, title, shareurl);
                    break;
                case R.id.share_moment:
                    ShareUtil.showShare(WebViewActivity.this, "WechatMoments", title, title, shareurl);
                    break;
                case R.id.share_qq:
                    ShareUtil.showShare(WebViewActivity.this, "QQ", title, title, shareurl);
                    break;
                case R.id.share_weibo:
                    ShareUtil.showShare(WebViewActivity.this, "SinaWeibo", title, title, shareurl);
                    break;
            }
            // Runs after the switch for every click, so the popup closes after any choice.
            sharewindow.dismiss();
        }
    };

    //设置保存数据
    private void saveData(WebSettings mWebSettings) {
        //开启DOM storage API 功能
        mWebSettings.setDomStorageEnabled(true);
        //开启database storage API功能
        mWebSettings.setDatabaseEnabled(true);
        //开启Application Cache功能
        mWebSettings.setAppCacheEnabled(true);
        // The app's cache directory is used as the Application Cache path.
        String cacheDirPath = getApplicationContext().getCacheDir().getAbsolutePath();
        //设置 Application Caches 缓存目录
        mWebSettings.setAppCachePath(cacheDirPath);
    }


    //设置 WebView 多窗口相关选项
    private void newWin(WebSettings mWebSettings) {
        //设置 WebView 是否支持多窗口。如果设置为 true，主程序要实现 onCreateWindow(WebView, boolean, boolean, Message)，默认为 false
        mWebSettings.setSupportMultipleWindows(false);
        //设置 JavaScript 是否可以打开窗口。默认为 false
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    }

    @Override
    protected void onResume() {
        // Get tracker.
        Tracker t = WujiApplication.getApp().getDefaultTracker();
        // Reports the screen as "Activity_WebViewActivity" before the rest of onResume runs.
        t.setScreenName("Activity_" + this.getClass().getSimpleName());
        t.send(new HitBuilders.ScreenViewBuilder().build());
        super.onResume();
    }

    /**
     * 释放dialog
     */
    private void dismissDialog(){
        // Only closes the dialog while it is still shown; the dialog must already exist, which
        // getTopic ensures before its callbacks can run.
        if(dialog.isShowing()){
            dialog.dismiss();
        }
    }

    @OnClick(R.id.iv_back)
    public void backClick(){
        finish();
    }
}
