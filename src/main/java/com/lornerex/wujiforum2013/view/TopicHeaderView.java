/*
 * Vertical header built from view_topic_header: the constructor inflates the layout into itself
 * and keeps the title and ad views, which setTitle and setAdvertise then fill.
 */
package com.lornerex.wujiforum2013.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lornerex.wujiforum2013.R;

/**
 * 帖子详情的头部：第 0 个子 View 是标题（无标题时调用方把它隐藏），下面是板块广告图
 */
public class TopicHeaderView extends LinearLayout {
    private TextView mTitle;
    private ImageView mAdvertise;

    public TopicHeaderView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Passing this as root attaches the inflated children directly to this layout.
        inflate(context, R.layout.view_topic_header, this);
        mTitle = (TextView) findViewById(R.id.topic_header_title);
        mAdvertise = (ImageView) findViewById(R.id.topic_header_advertise);
    }

    /**
     * 调用方已用 Html.fromHtml 解码
     */
    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /**
     * null 或 "" 表示没有广告
     */
    public void setAdvertise(String url) {
        // GONE removes the ad's space, so the header shrinks to the title.
        if (TextUtils.isEmpty(url)) {
            mAdvertise.setVisibility(View.GONE);
        } else {
            mAdvertise.setVisibility(View.VISIBLE);
            // Loaded through the application context, so the request is not tied to an activity's
            // lifecycle.
            Glide.with(getContext().getApplicationContext()).load(url).into(mAdvertise);
        }
    }
}
