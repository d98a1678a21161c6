/*
 * Shows a mixed list of private messages and system notifications in one RecyclerView. Both
 * delegates use the item_user_theme layout, and each item picks one by its runtime class.
 * MessageEntity rows show the sender as the type label, while NotifyEntity rows show a fixed
 * system-notification string. Both render their body from HTML and their date from a timestamp in
 * seconds; only message bodies get clickable links.
 */
package com.lornerex.wujiforum2013.adapter;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.lornerex.wujiforum2013.R;
import com.lornerex.wujiforum2013.bean.MessageEntity;
import com.lornerex.wujiforum2013.bean.NotifyEntity;
import com.lornerex.wujiforum2013.util.TimeUtils;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class MessageListAdapter<T> extends MultiItemTypeAdapter<T> {

    public MessageListAdapter(Context context, List<T> datas) {
        super(context, datas);
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_user_theme;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                // The delegate is chosen with instanceof, so the list may hold both entity types
                // in any order. T is unchecked, and the cast in convert holds only because of this
                // test.
                return item instanceof MessageEntity;
            }

            @Override
            public void convert(ViewHolder holder, T t, int position) {
                MessageEntity messageEntity = (MessageEntity) t;
                holder.setText(R.id.msg_type, messageEntity.getMsgfrom());
                String date = TimeUtils.formatExactDate(messageEntity.getDateline() * 1000L);
                holder.setText(R.id.msg_date, date);
                TextView content = holder.getView(R.id.msg_content);
                // LinkMovementMethod lets the TextView handle taps on links inside the rendered
                // HTML.
                content.setMovementMethod(LinkMovementMethod.getInstance());
                content.setText(Html.fromHtml((messageEntity).getMessage()));
            }
        });
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_user_theme;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                return item instanceof NotifyEntity;
            }

            @Override
            public void convert(ViewHolder holder, T t, int position) {
                NotifyEntity notifyEntity = (NotifyEntity) t;
                // A notification has no sender of its own, so the type label comes from a string
                // resource.
                holder.setText(R.id.msg_type, mContext.getResources().getString(R.string.w_system_notify));
                String date = TimeUtils.formatExactDate(notifyEntity.getDateline() * 1000L);
                holder.setText(R.id.msg_date, date);
                TextView content = holder.getView(R.id.msg_content);
                // Notification text is shown as styled text without clickable links, unlike
                // message bodies.
                content.setLinksClickable(false);
                content.setText(Html.fromHtml((notifyEntity).getNote()));
            }
        });
    }
}
