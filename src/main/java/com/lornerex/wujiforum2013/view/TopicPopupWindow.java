/*
 * Full-width popup over either menu layout; the constructor looks up every known item id and gives
 * the caller's listener to those present, so the listener tells items apart by view id.
 */
package com.lornerex.wujiforum2013.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lornerex.wujiforum2013.R;

/**
 * 帖子页底部弹出的菜单（popup_topic_more）或分享面板（popup_topic_share），
 * 菜单项的点击交给调用方的 listener
 */
public class TopicPopupWindow extends PopupWindow {
    private static final int[] ITEM_IDS = {R.id.topic_collection, R.id.topic_skip_page, R.id.topic_order,
            R.id.share_wechat, R.id.share_moment, R.id.share_qq, R.id.share_weibo};

    public TopicPopupWindow(Activity activity, View.OnClickListener listener, int layoutRes) {
        // The final true makes the popup focusable.
        super(LayoutInflater.from(activity).inflate(layoutRes, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 两个布局各有其中一部分 id
        for (int id : ITEM_IDS) {
            View item = getContentView().findViewById(id);
            // An id missing from the inflated layout gives null and is skipped.
            if (item != null) {
                item.setOnClickListener(listener);
            }
        }
        // 有背景才能点外面关闭
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
    }
}
