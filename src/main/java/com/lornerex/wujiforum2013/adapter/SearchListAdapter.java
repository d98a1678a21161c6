/*
 * Shows thread search results in a RecyclerView with one row layout for every ForumEntity, filling
 * in only the title and the formatted post date. No theme call or click handling is set on these
 * rows here.
 */
package com.lornerex.wujiforum2013.adapter;

import android.content.Context;

import com.lornerex.wujiforum2013.R;
import com.lornerex.wujiforum2013.bean.ForumEntity;
import com.lornerex.wujiforum2013.util.TimeUtils;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 帖子搜索列表数据适配器
 *
 */
public class SearchListAdapter extends MultiItemTypeAdapter<ForumEntity> {

    public SearchListAdapter(Context context, List<ForumEntity> datas) {
        super(context, datas);
        addItemViewDelegate(new ItemViewDelegate<ForumEntity>() {

            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_search;
            }

            @Override
            public boolean isForViewType(ForumEntity item, int position) {
                return true;
            }

            @Override
            public void convert(ViewHolder holder, ForumEntity forumEntity, int position) {
                // The title is set as given, without the HTML stripping that the thread and
                // history lists apply.
                holder.setText(R.id.forum_title, forumEntity.getTitle());
                // dateline holds seconds. The long factor 1000L converts it to milliseconds
                // without int overflow, so 1,700,000,000 s becomes 1,700,000,000,000 ms.
                String date = TimeUtils.formatExactDate(forumEntity.getDateline() * 1000L);
                holder.setText(R.id.forum_date, date);
            }
        });
    }

}
