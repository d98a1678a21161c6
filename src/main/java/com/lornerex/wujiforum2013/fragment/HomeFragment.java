/*
 * Shows the forum home page in a WebView inside a pull-to-refresh layout and routes taps on links:
 * a URL that carries a thread id is looked up through ForumProtocol and opened in TopicActivity,
 * and any other URL opens in WebViewActivity. initViews binds the views and registers for
 * EventBus, then sets up refresh, the WebView and the night overlay in that order, and initData
 * loads HOME_URL. A pull refresh reloads HOME_URL and sets isrefreshing, which the chrome client
 * clears once progress reaches 30. The night overlay follows the stored "night_mode" preference at
 * start and NightModeEvent posts after that.
 */
package com.lornerex.wujiforum2013.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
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

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.lornerex.wujiforum2013.R;
import com.lornerex.wujiforum2013.activity.TopicActivity;
import com.lornerex.wujiforum2013.activity.WebViewActivity;
import com.lornerex.wujiforum2013.bean.InfoEntity;
import com.lornerex.wujiforum2013.bean.TopicStatus;
import com.lornerex.wujiforum2013.event.NightModeEvent;
import com.lornerex.wujiforum2013.protocol.ForumProtocol;
import com.lornerex.wujiforum2013.util.EventBusUtils;
import com.lornerex.wujiforum2013.util.SPUtils;
import com.lornerex.wujiforum2013.widget.CustomProgress;
import com.lornerex.wujiforum2013.widget.ProgressbarWebView;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseFragment {
    /**
     * Read back from the fragment arguments in initVariables, under the key used by newInstance.
     */
    InfoEntity info;
    private static final String ARG_INFO_ENTITY = "arg_info_entity";
    @BindView(R.id.pb_webview)
    ProgressbarWebView mWebView;
    @BindView(R.id.tv_title)
    TextView mTitle;
    @BindView(R.id.baseLayout)
    FrameLayout mBaselayout;
    @BindView(R.id.refreshLayout)
    MaterialRefreshLayout mRefreshLayout;
    private final String HOME_URL = "https://www.forum.example/";
    /**
     * Set when a pull refresh starts reloading, so the progress callback calls finishRefresh once
     * for that refresh and not on ordinary page loads.
     */
    private boolean isrefreshing;
    /**
     * Dimming overlay for night mode; it is created on first use and then reused, so the same view
     * is added and removed on each switch.
     */
    private TextView textView;
    /**
     * Loading dialog for the thread lookup in flight; each getTopic call replaces it.
     */
    private CustomProgress dialog;

    /**
     * Puts the entity in the arguments Bundle so it survives re-creation of the fragment;
     * initVariables reads it back with the same key.
     */
    public static HomeFragment newInstance(InfoEntity infoEntity){
        HomeFragment fragment = new HomeFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARG_INFO_ENTITY,infoEntity);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initVariables(Bundle bundle) {
        info = bundle.getParcelable(ARG_INFO_ENTITY);
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        // Binding has to come first, because the calls below use mTitle, mRefreshLayout, mWebView
        // and mBaselayout.
        ButterKnife.bind(this, rootView);
        // Registers for NightModeEvent; onDestroyView makes the matching unregister call.
        EventBusUtils.registe(this);
        mTitle.setText(R.string.w_home);
        initRefreshLayout();
        initWebView();
        initNightView();
        return rootView;
    }

    private void initNightView() {
        // A missing preference defaults to 0, which changeNight treats as day mode with no
        // overlay.
        int night = SPUtils.getInt(getActivity().getApplicationContext(), "night_mode", 0);
        changeNight(night);
    }

    private void initRefreshLayout() {
        mRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // A refresh always reloads HOME_URL, not whichever page the WebView is showing.
                mWebView.loadUrl(HOME_URL);
                isrefreshing = true;
            }
        });
    }
    private void initWebView() {
        WebSettings mWebSettings = mWebView.getSettings();
        mWebSettings.setSupportZoom(true);// 支持缩放
        mWebSettings.setUseWideViewPort(true);// 支持视窗页面的显示大小
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setDefaultTextEncodingName("utf-8");
        mWebSettings.setLoadsImagesAutomatically(true);//设置自动加载图片
        mWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        mWebSettings.setAppCacheEnabled(true);// 开启应用程序缓存

        mWebSettings.setJavaScriptEnabled(true);// 支持JavaScript
        // Turns on DOM and database storage and points the app cache at the app's cache directory.
        saveData(mWebSettings);
        newWin(mWebSettings);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int progress) {
                super.onProgressChanged(webView, progress);
                ProgressBar mProgressBar = mWebView.mProgressBar;
                // The bar is a field of ProgressbarWebView; when it is null, neither the bar nor
                // the refresh spinner is updated here.
                if (mProgressBar != null) {
                    mProgressBar.setProgress(progress);
                    // The bar stays visible until progress reaches exactly 100, then it is hidden.
                    if (progress != 100) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    } else {
                        mProgressBar.setVisibility(View.GONE);
                    }

                    // Ends the spinner at 30 percent instead of at a full load, and clearing the
                    // flag stops later updates from calling finishRefresh again; for a refresh
                    // that reports 10, 35, 80 and 100, it finishes at 35 only.
                    if (isrefreshing && progress >= 30){
                        mRefreshLayout.finishRefresh();
                        isrefreshing = false;
                    }
                }
            }
        });
        mWebView.setWebViewClient(webViewClient);
    }


    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onNightChangeEvent(NightModeEvent event){
        int night = event.getNightMode();
        changeNight(night);
    }

    /**
     * Returning true from shouldOverrideUrlLoading tells the WebView the app has handled the link,
     * so taps never navigate inside this WebView.
     */
    WebViewClient webViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {

                // Matches "thread", "threadid" or "tid" in any case, followed by "=" or "-" and
                // digits, and group 2 holds the id: "thread-456-1-1.html" gives "456", and in
                // "viewthread.php?tid=123" the "thread." fails on the dot, so "tid=123" gives
                // "123".
                Pattern pattern = Pattern.compile("(thread|threadid|tid)[=-](\\d+)", Pattern.DOTALL + Pattern.CASE_INSENSITIVE);
                Matcher matcher = pattern.matcher(url);
                if (matcher.find()) {
                    String tid = matcher.group(2);
                    getTopic(tid);
                }else {
                    startWebviewActivity(url);
                }
            } catch (Exception ex) {
                // Any exception while matching or dispatching falls back to opening the URL in
                // WebViewActivity.
                ex.printStackTrace();
                startWebviewActivity(url);
            }

            return true;
        }



        @Override
        public void onPageFinished(WebView view, String url) {
            // Adds a style element to the document's first child with a rule that sets a black
            // background on the element whose id is li; it runs through a javascript: URL after
            // every finished page, reloads included.
            String js = "var tagHead =document.documentElement.firstChild;";
            js += "var tagStyle = document.createElement(\"style\");";
            js += "tagStyle.setAttribute(\"type\", \"text/css\");";
            js += "tagStyle.appendChild(document.createTextNode(\"#li {background: #000000}\"));";
            js += "tagHead.appendChild(tagStyle);";
            view.loadUrl("javascript:" + js);
            Log.e("homefragment","load finished");
        }


    };

    /**
     * Passes the URL to WebViewActivity under the extra key "url".
     */
    private void startWebviewActivity(String url) {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("url", url);
        getActivity().startActivity(intent);
    }

    private void getTopic(String tid) {
        // The dialog shows the w_loading text before the request starts, and both callbacks
        // dismiss it.
        dialog = new CustomProgress(getActivity(), 0, getActivity().getResources().getString(R.string.w_loading), false, null);
        dialog.show();

        ForumProtocol.findPostByThreaid(tid, new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                dialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                dialog.dismiss();
                try {
                    // Parses the reply into TopicStatus and opens TopicActivity with the subject
                    // as "title" and the tid as "threadid"; a parse failure or a null result is
                    // caught and only printed, so the user stays on the home page.
                    TopicStatus topicStatus = new Gson().fromJson(response, TopicStatus.class);
                    Intent intent = new Intent(getActivity(), TopicActivity.class);
                    intent.putExtra("title", topicStatus.getSubject());
                    intent.putExtra("threadid", topicStatus.getTid());
                    getActivity().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Turns off multiple-window support and lets JavaScript open windows on its own.
     */
    private void newWin(WebSettings mWebSettings) {
        mWebSettings.setSupportMultipleWindows(false);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    }


    /**
     * Does nothing; initViews sets the title from w_home instead.
     */
    @Override
    protected void setDefaultFragmentTitle(String title) {

    }

    @Override
    protected void initData() {
        // Loads the home page; it relies on initWebView having already applied the settings and
        // clients.
        mWebView.loadUrl(HOME_URL);
    }



    /**
     * A value of 0 means day mode and removes the overlay; any other value lays a semi-transparent
     * black TextView over the whole base layout to dim it.
     */
    public void changeNight(int night) {
        if (night == 0){
            if (textView != null)
                mBaselayout.removeView(textView);
        }else{
            if (textView == null){
                textView = new TextView(getActivity());
                textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
                textView.setBackgroundColor(Color.parseColor("#88000000"));
            }
            mBaselayout.addView(textView);
        }
    }

    /**
     * Turns on DOM storage, database storage and the app cache, and keeps the cache under the
     * app's cache directory.
     */
    private void saveData(WebSettings mWebSettings) {
        // DOM storage
        mWebSettings.setDomStorageEnabled(true);
        // Database local storage
        mWebSettings.setDatabaseEnabled(true);
        // 支持缓存
        mWebSettings.setAppCacheEnabled(true);

        String path = getActivity().getApplicationContext().getCacheDir().getAbsolutePath();
        // 设置缓存路径
        mWebSettings.setAppCachePath(path);
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters from EventBus to match the registe call in initViews.
        EventBusUtils.unregister(this);
    }
}
