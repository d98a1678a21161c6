/*
 * WebView that adds a thin horizontal ProgressBar as a child view, exposed as a public field so
 * callers drive its progress and visibility.
 */
package com.lornerex.wujiforum2013.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/**
 * 顶部带一条横向加载进度条的 WebView，进度和显隐由调用方设置
 */
public class ProgressbarWebView extends WebView {
    public ProgressBar mProgressBar;

    public ProgressbarWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        int height = (int) (3 * context.getResources().getDisplayMetrics().density);
        // WebView is an AbsoluteLayout, so x=0, y=0 pins the bar to the top-left; its height is
        // 3dp truncated, e.g. 6 px at density 2.
        mProgressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, 0, 0));
        addView(mProgressBar);
    }
}
