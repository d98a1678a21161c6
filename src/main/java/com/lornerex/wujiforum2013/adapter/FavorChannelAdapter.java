/*
 * Lists the user's favourite channels in a RecyclerView, one text row per ChannelTable, and
 * highlights at most one of them. selectedPosition is the shared state: setSelectedPosition writes
 * it, and each bind compares the row's position with it to set the TextView's selected state.
 */
package com.lornerex.wujiforum2013.adapter;

import android.content.Context;
import android.widget.TextView;

import com.lornerex.wujiforum2013.R;
import com.lornerex.wujiforum2013.bean.ChannelTable;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class FavorChannelAdapter extends MultiItemTypeAdapter<ChannelTable> {
    /**
     * -1 matches no adapter position, so no row is selected until setSelectedPosition is called.
     */
    private int selectedPosition = -1;

    public FavorChannelAdapter(Context context, List<ChannelTable> datas) {
        super(context, datas);
        addItemViewDelegate(new ItemViewDelegate<ChannelTable>() {

            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_favor_channels;
            }

            @Override
            public boolean isForViewType(ChannelTable item, int position) {
                return true;
            }

            @Override
            public void convert(ViewHolder holder, final ChannelTable channelEntity, final int position) {
                TextView channel = holder.getView(R.id.channel);
                channel.setText(channelEntity.getName());
                // Set on every bind, both true and false, so a recycled view that was selected is
                // cleared when it shows another position.
                channel.setSelected(position == selectedPosition);
            }
        });
    }

    /**
     * Only stores the index. Rows change their look when they are next bound, for example after
     * the caller notifies the adapter.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
