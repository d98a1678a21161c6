/*
 * Builds the "more channels" list, whose data mixes String section titles with ChannelTable
 * entries. Each item picks a delegate by runtime type: Strings become headers and ChannelTable
 * items become tappable channel rows. Tapping a channel does not change the adapter. Instead it
 * posts a SelectChannelEvent through EventBusUtils carrying the channel's name, key and row
 * position, and the selection is handled by whoever receives that event.
 */
package com.lornerex.wujiforum2013.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lornerex.wujiforum2013.R;
import com.lornerex.wujiforum2013.bean.ChannelTable;
import com.lornerex.wujiforum2013.colorUi.util.ColorUiUtil;
import com.lornerex.wujiforum2013.event.SelectChannelEvent;
import com.lornerex.wujiforum2013.util.EventBusUtils;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class MoreChannelAdapter<T> extends MultiItemTypeAdapter<T> {
    private int setlected = -1;

    /**
     * The raw List lets headers and channels share one list. Items of any other type match neither
     * delegate.
     */
    public MoreChannelAdapter(Context context, List datas) {
        super(context, datas);
        addItemViewDelegate(new ItemViewDelegate<T>() {

            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_more_channel_title;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                // Header rows are the String items, and their text is used unchanged as the
                // section title.
                return item instanceof String;
            }

            @Override
            public void convert(ViewHolder holder, T t, int position) {
                ColorUiUtil.changeTheme(holder.getConvertView(), mContext.getTheme());
                String title = (String) t;
                holder.setText(R.id.channel_title, title);
            }
        });
        addItemViewDelegate(new ItemViewDelegate<T>() {

            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_more_channel_content;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                return item instanceof ChannelTable;
            }

            @Override
            public void convert(ViewHolder holder, T t, final int position) {
                ColorUiUtil.changeTheme(holder.getConvertView(), mContext.getTheme());
                final ChannelTable item = (ChannelTable) t;
                TextView content = holder.getView(R.id.channel_content);
                content.setText(item.getName());
                // position is captured when the row is bound and posted as it is. It counts rows
                // in this mixed list, headers included, so a channel right after a single header
                // at index 0 posts 1.
                content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SelectChannelEvent event = new SelectChannelEvent(item.getName(), item.getKey(), position);
                        EventBusUtils.post(event);
                    }
                });
            }
        });

    }

    public void setSelectedPosition(int position) {
        setlected = position;
    }
}
