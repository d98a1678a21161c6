/*
 * Drop-down with three sort options: the constructor wires each option to this window's onClick,
 * which maps the tapped view to a sort key string, posts it on the default EventBus and closes the
 * menu. Interested screens subscribe to ForumSortEvent instead of receiving a callback.
 */
package com.lornerex.wujiforum2013.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lornerex.wujiforum2013.R;
import com.lornerex.wujiforum2013.event.ForumSortEvent;
import com.lornerex.wujiforum2013.util.EventBusUtils;

/**
 * 板块排序菜单：最新回复、最新发表、精华。选中后发出 ForumSortEvent 并关闭
 */
public class ForumSortPopWindow extends PopupWindow implements View.OnClickListener {

    public ForumSortPopWindow(Activity activity) {
        // The final true makes the window focusable, so it takes key and touch input while it is
        // shown.
        super(LayoutInflater.from(activity).inflate(R.layout.popup_forum_sort, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View content = getContentView();
        content.findViewById(R.id.sort_newreply).setOnClickListener(this);
        content.findViewById(R.id.sort_newpublish).setOnClickListener(this);
        content.findViewById(R.id.sort_essence).setOnClickListener(this);
        // 有背景才能点外面关闭
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
    }

    public void showPopupWindow(View anchor) {
        showAsDropDown(anchor);
    }

    @Override
    public void onClick(View v) {
        String sortType;
        switch (v.getId()) {
            case R.id.sort_newreply:
                sortType = "newreply";
                break;
            case R.id.sort_newpublish:
                sortType = "newpublish";
                break;
            // Any id other than the first two, sort_essence included, yields "essence".
            default:
                sortType = "essence";
                break;
        }
        EventBusUtils.post(new ForumSortEvent(sortType));
        dismiss();
    }
}
