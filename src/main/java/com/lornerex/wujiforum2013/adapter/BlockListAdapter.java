/*
 * Shows blocked users as rows, each with a username and a remove control that unblocks that user.
 * A single delegate draws every row from item_block. A click on remove first takes the row out of
 * the list, then calls AccountProtocol.delBlockuser with the stored auth value. If the request
 * fails, the row is put back and a toast is shown. A successful response needs no further step.
 */
package com.lornerex.wujiforum2013.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lornerex.wujiforum2013.R;
import com.lornerex.wujiforum2013.bean.BlockEntity;
import com.lornerex.wujiforum2013.protocol.AccountProtocol;
import com.lornerex.wujiforum2013.util.SPUtils;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class BlockListAdapter extends MultiItemTypeAdapter<BlockEntity> {

    public BlockListAdapter(Context context, List<BlockEntity> datas) {
        super(context, datas);
        addItemViewDelegate(new ItemViewDelegate<BlockEntity>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_block;
            }

            @Override
            public boolean isForViewType(BlockEntity item, int position) {
                // Every item matches, so each row is drawn with this one layout.
                return true;
            }

            @Override
            public void convert(final ViewHolder holder, final BlockEntity blockEntity, int position) {
                holder.setText(R.id.username, blockEntity.getUsername());
                // The listener is set again on every bind, so it always uses the holder and entity
                // of the current bind.
                TextView removeVeiw = holder.getView(R.id.remove);
                removeVeiw.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row goes from the list before the server is asked; its position is
                        // kept to put it back if the request fails.
                        final int position = holder.getLayoutPosition();
                        mDatas.remove(position);
                        notifyItemRemoved(position);
                        // The auth value is read through SPUtils under the key "auth".
                        String auth = SPUtils.getString(mContext.getApplicationContext(), "auth", "");
                        // The uid is sent as text. When the request fails the user is still blocked,
                        // so the row comes back and the user is told.
                        AccountProtocol.delBlockuser(auth, blockEntity.getUid() + "", new StringCallback() {

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                e.printStackTrace();
                                // Other rows may have been removed while the request was pending.
                                // For example, with a saved position of 5 and only 3 rows left,
                                // the row is reinserted at index 3, at the end, because add needs
                                // an index no larger than the size.
                                int back = Math.min(position, mDatas.size());
                                mDatas.add(back, blockEntity);
                                notifyItemInserted(back);
                                Toast.makeText(mContext, R.string.w_unblock_failed, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onResponse(String response, int id) {

                            }
                        });
                    }
                });

            }
        });
    }
}
