/*
 * Shows report reasons as a single-choice list. Every row uses one layout, and a row is checked
 * only when its position equals mSelectedPosition. Callers change the selection with
 * setSelectedPosition and then refresh the list.
 */
package com.lornerex.wujiforum2013.adapter;

import android.content.Context;
import android.widget.CheckedTextView;

import com.lornerex.wujiforum2013.R;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 举报理由列表，单选：点中的一行打勾
 */
public class ReportListAdapter extends MultiItemTypeAdapter<String> {
    /**
     * -1 表示还没有选中
     */
    private int mSelectedPosition = -1;

    public ReportListAdapter(Context context, List<String> datas) {
        super(context, datas);
        addItemViewDelegate(new ItemViewDelegate<String>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_report;
            }

            @Override
            public boolean isForViewType(String item, int position) {
                // Every reason uses this one delegate, so the list has a single view type.
                return true;
            }

            @Override
            public void convert(ViewHolder holder, String reason, int position) {
                CheckedTextView reasonView = holder.getView(R.id.report_reason);
                reasonView.setText(reason);
                // Only one position can equal the selection, so at most one row is checked. With
                // -1, none is.
                reasonView.setChecked(position == mSelectedPosition);
            }
        });
    }

    /**
     * 只记下位置，调用方随后 notifyDataSetChanged
     */
    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
    }
}
