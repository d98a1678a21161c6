/*
 * ImageView used as a list header for a channel ad; the constructor fixes full width and wrapped
 * height, and setData loads the image with Glide.
 */
package com.lornerex.wujiforum2013.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lornerex.wujiforum2013.bean.AdvertiseEntity;

/**
 * 板块帖子列表的广告头：铺满宽度，高度随图片
 */
public class ChannelADView extends ImageView {

    public ChannelADView(Context context) {
        super(context);
        // 先给出布局参数，调用方据此把高度改成 1（无广告）或 WRAP_CONTENT
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // With WRAP_CONTENT height, adjustViewBounds sets the height that keeps the image's aspect
        // ratio at full width.
        setAdjustViewBounds(true);
    }

    public void setData(AdvertiseEntity advertise) {
        // The application context keeps the load from being tied to an activity's lifecycle.
        Glide.with(getContext().getApplicationContext()).load(advertise.getImage()).into(this);
    }
}
