/*
 * Shows the browsing history of threads with one row layout for every ForumEntity. Each row gets
 * the author, the title with its HTML markup stripped, and an essence marker. Unlike the main
 * thread list, it shows no counts or dates and sets no click handler here.
 */
package com.lornerex.wujiforum2013.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import com.lornerex.wujiforum2013.R;
import com.lornerex.wujiforum2013.bean.ForumEntity;
import com.lornerex.wujiforum2013.colorUi.util.ColorUiUtil;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 浏览历史帖子列表数据适配器
 *
 */
public class HistoryListAdapter extends MultiItemTypeAdapter<ForumEntity> {

    public HistoryListAdapter(Context context, List<ForumEntity> datas) {
        super(context, datas);
        addItemViewDelegate(new ItemViewDelegate<ForumEntity>() {

            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_forum_history;
            }

            @Override
            public boolean isForViewType(ForumEntity item, int position) {
                return true;
            }

            @Override
            public void convert(ViewHolder holder, final ForumEntity entity, int position) {
                // Applied on each bind, so reused rows follow the theme that is current at bind
                // time.
                ColorUiUtil.changeTheme(holder.getConvertView(), mContext.getTheme());
                holder.setText(R.id.forum_author, entity.getPostusername());
                // fromHtml(...).toString() turns titles that contain tags or escaped entities into
                // plain text.
                holder.setText(R.id.forum_title, Html.fromHtml(entity.getTitle()).toString());
                ImageView forumEssence = holder.getView(R.id.forum_essence);
                // An elite value of 0 hides the icon and any other value shows it. Setting both
                // cases stops a recycled row from keeping the previous row's state.
                forumEssence.setVisibility(entity.getElite() == 0 ? View.GONE : View.VISIBLE);
            }
        });
    }

}
