/*
 * Shows saved (collected) threads in a RecyclerView with one row layout: the single delegate
 * accepts every ForumEntity and fills in its title, reply count, view count and post date. The
 * list given to the constructor is the adapter's backing data, and clear() empties that same list
 * in place.
 */
package com.lornerex.wujiforum2013.adapter;

import android.content.Context;

import com.lornerex.wujiforum2013.R;
import com.lornerex.wujiforum2013.bean.ForumEntity;
import com.lornerex.wujiforum2013.colorUi.util.ColorUiUtil;
import com.lornerex.wujiforum2013.util.TimeUtils;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 帖子收藏列表数据适配器
 *
 */
public class CollectionListAdapter extends MultiItemTypeAdapter<ForumEntity> {

    public CollectionListAdapter(Context context, List<ForumEntity> datas) {
        super(context, datas);
        addItemViewDelegate(new ItemViewDelegate<ForumEntity>() {

            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_collection;
            }

            @Override
            public boolean isForViewType(ForumEntity item, int position) {
                return true;
            }

            @Override
            public void convert(ViewHolder holder,final ForumEntity entity, int position) {
                // Runs on every bind, so a row that RecyclerView reuses gets the theme that is
                // current at bind time, not the one from its first bind.
                ColorUiUtil.changeTheme(holder.getConvertView(), mContext.getTheme());
                holder.setText(R.id.forum_title, entity.getTitle());
                holder.setText(R.id.forum_comment, entity.getReplycount() + "");
                holder.setText(R.id.forum_watch, entity.getViews() + "");
                // dateline is in seconds. Multiplying by the long 1000L gives milliseconds in long
                // arithmetic, so 1,500,000,000 s becomes 1,500,000,000,000 ms without overflowing
                // an int.
                String date = TimeUtils.formatExactDate(entity.getDateline()*1000L);
                holder.setText(R.id.forum_date, date);
            }
        });
    }

    /**
     * Empties the shared backing list. Rows already on screen stay until the caller notifies the
     * adapter of the change.
     */
    public void clear(){
        mDatas.clear();
    }

}
