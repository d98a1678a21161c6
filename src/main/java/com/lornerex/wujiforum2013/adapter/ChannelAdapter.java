/*
 * Backs the channel editing screen with one flat RecyclerView list built from five lists: the
 * user's channels, then four category lists, each preceded by a title row. Positions map to lists
 * purely by arithmetic in getItemViewType and locate. That is why every move between lists is
 * followed by notifyDataSetChanged, which keeps later positions consistent. ItemTouchHelper drags
 * reorder only the user's channels, through onItemMove. saveEditedItems writes the final state to
 * the channel table and posts a ChannelStatusEvent.
 */
package com.lornerex.wujiforum2013.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornerex.wujiforum2013.R;
import com.lornerex.wujiforum2013.WujiApplication;
import com.lornerex.wujiforum2013.bean.ChannelTable;
import com.lornerex.wujiforum2013.event.ChannelStatusEvent;
import com.lornerex.wujiforum2013.helper.OnDragVHListener;
import com.lornerex.wujiforum2013.helper.OnItemMoveListener;
import com.lornerex.wujiforum2013.util.EventBusUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 频道编辑：标题“我的频道”、我的频道，然后四个分类各一个标题和它未选的频道。
 * 长按我的频道可拖动排序，点我的频道移回它的分类，点分类里的频道加入我的频道。
 */
public class ChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OnItemMoveListener {
    private static final int TYPE_MY_TITLE = 0;
    private static final int TYPE_MY = 1;
    private static final int TYPE_OTHER_TITLE = 2;
    private static final int TYPE_OTHER = 3;

    /** 分类的 classify 值（与 ChannelDBManager 写入表中的一致）和标题，顺序即显示顺序 */
    private static final String[] CLASSIFIES = {"photography", "equipment", "player", "communicate"};
    private static final int[] TITLES = {R.string.w_photo_section, R.string.w_material_section,
            R.string.w_player_section, R.string.w_communicate_section};

    private Context mContext;
    private ItemTouchHelper mItemTouchHelper;
    // 自己的列表副本：传入的可能是 ChannelDBManager 的静态默认列表
    private List<ChannelTable> mMyChannels;
    /**
     * The four category lists, in CLASSIFIES order. Each holds only channels the user has not
     * chosen.
     */
    private List<List<ChannelTable>> mOtherChannels = new ArrayList<>();

    public ChannelAdapter(Context context, ItemTouchHelper helper, List<ChannelTable> user, List<ChannelTable> photo,
                          List<ChannelTable> equipment, List<ChannelTable> player, List<ChannelTable> communicate) {
        mContext = context;
        mItemTouchHelper = helper;
        mMyChannels = copy(user);
        mOtherChannels.add(copy(photo));
        mOtherChannels.add(copy(equipment));
        mOtherChannels.add(copy(player));
        mOtherChannels.add(copy(communicate));
    }

    private static List<ChannelTable> copy(List<ChannelTable> list) {
        // A null argument gives an empty list, so that category still shows its title row with no
        // channels under it.
        return list == null ? new ArrayList<ChannelTable>() : new ArrayList<>(list);
    }

    @Override
    public int getItemCount() {
        // Example: 3 of mine and category sizes 2, 0, 4, 1 give 1+3 plus 3+1+5+2, for 15 rows in
        // all.
        int count = 1 + mMyChannels.size();
        for (List<ChannelTable> list : mOtherChannels) {
            count += 1 + list.size();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_MY_TITLE;
        }
        // Positions 1 through mMyChannels.size() are the user's channels, so index = position - 1.
        if (position <= mMyChannels.size()) {
            return TYPE_MY;
        }
        return locate(position)[1] < 0 ? TYPE_OTHER_TITLE : TYPE_OTHER;
    }

    /**
     * 分类区的位置 → {分类序号, 分类内序号}，分类内序号 -1 表示该分类的标题
     */
    private int[] locate(int position) {
        // Example with 3 of mine and category sizes 2, 0, 4, 1. Position 4 gives p=0, which is
        // {0,-1}, the first title. Position 6 gives p=2, and since 2 is not more than 2 it is
        // {0,1}. Position 7 gives p=3; 3>2 so p becomes 0 in category 1, giving {1,-1}, that
        // category's title.
        int p = position - 1 - mMyChannels.size();
        int category = 0;
        while (p > mOtherChannels.get(category).size()) {
            p -= 1 + mOtherChannels.get(category).size();
            category++;
        }
        return new int[]{category, p - 1};
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (viewType == TYPE_MY_TITLE || viewType == TYPE_OTHER_TITLE) {
            return new ChannelViewHolder(inflater.inflate(R.layout.item_channel_title, parent, false));
        }
        final ChannelViewHolder holder = new ChannelViewHolder(inflater.inflate(R.layout.item_channel, parent, false));
        if (viewType == TYPE_MY) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Only the user's channels get a long-press handler, so title rows and
                    // category channels can never start a drag.
                    mItemTouchHelper.startDrag(holder);
                    return true;
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 移回所属分类的末尾
                    ChannelTable item = mMyChannels.remove(holder.getAdapterPosition() - 1);
                    // The item's classify value is looked up in CLASSIFIES to find which category
                    // list it goes back to.
                    int category = Arrays.asList(CLASSIFIES).indexOf(item.getClassify());
                    mOtherChannels.get(category).add(item);
                    // A full refresh is needed, because removing one of mine shifts every category
                    // position up by one.
                    notifyDataSetChanged();
                }
            });
        } else {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it reflects earlier moves. The
                    // removed channel is appended to the end of mine.
                    int[] location = locate(holder.getAdapterPosition());
                    mMyChannels.add(mOtherChannels.get(location[0]).remove(location[1]));
                    // Adding to mine shifts every category row down by one, hence the full
                    // refresh.
                    notifyDataSetChanged();
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView text = (TextView) holder.itemView;
        int viewType = getItemViewType(position);
        if (viewType == TYPE_MY_TITLE) {
            text.setText(R.string.w_my_channel);
        } else if (viewType == TYPE_MY) {
            text.setText(mMyChannels.get(position - 1).getName());
        } else {
            int[] location = locate(position);
            if (viewType == TYPE_OTHER_TITLE) {
                text.setText(TITLES[location[0]]);
            } else {
                text.setText(mOtherChannels.get(location[0]).get(location[1]).getName());
            }
        }
    }

    /**
     * 拖动中的移动；只有我的频道能拖，ItemDragHelperCallback 只在同类格子之间移动
     */
    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Both positions are one past the list index because of the title row; moving from 2 to 4
        // takes mMyChannels[1] to index 3. notifyItemMoved, rather than a full refresh, lets the
        // drag in progress keep going.
        mMyChannels.add(toPosition - 1, mMyChannels.remove(fromPosition - 1));
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * 重写整张 channel 表：先是我的频道（selected 1，按编辑后的顺序），再是其余频道（selected 0）。
     * 表没有排序列，行按写入顺序读回。
     */
    public void saveEditedItems() {
        List<ChannelTable> rows = new ArrayList<>();
        for (ChannelTable item : mMyChannels) {
            // New rows are built with selected set to 1 for mine and 0 below, leaving the held
            // objects unchanged.
            rows.add(new ChannelTable(item.getKey(), item.getName(), 1, item.getClassify(), item.getAdvertiseId()));
        }
        for (List<ChannelTable> list : mOtherChannels) {
            for (ChannelTable item : list) {
                rows.add(new ChannelTable(item.getKey(), item.getName(), 0, item.getClassify(), item.getAdvertiseId()));
            }
        }
        DbManager db = x.getDb(WujiApplication.daoConfig);
        try {
            // All rows are deleted and then the rebuilt list is saved. A DbException is only
            // printed, and the event below is posted either way.
            db.delete(ChannelTable.class);
            db.save(rows);
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Posted after the write attempt so that listeners can react to the edited channels.
        EventBusUtils.post(new ChannelStatusEvent(true));
    }

    /**
     * 标题和频道格子都只是一个 TextView；只有我的频道会被拖动
     */
    static class ChannelViewHolder extends RecyclerView.ViewHolder implements OnDragVHListener {
        ChannelViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Called by the drag callback when a row is picked up. onItemFinish restores full opacity
         * when the row is dropped.
         */
        @Override
        public void onItemSelected() {
            // 拖动中变浅
            itemView.setAlpha(0.5f);
        }

        @Override
        public void onItemFinish() {
            itemView.setAlpha(1f);
        }
    }
}
