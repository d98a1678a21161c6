/*
 * Centred, full-width footer TextView for a RecyclerView, with 16dp of padding above and below.
 */
package com.lornerex.wujiforum2013.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 浏览历史列表的底部一行：文字、颜色和能否点击由 HistoryFragment 设置
 */
public class HistoryFooterView extends TextView {

    public HistoryFooterView(Context context) {
        super(context);
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER);
        // Truncated, not rounded: density 1.33 gives 21.28, so 21 px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
    }
}
