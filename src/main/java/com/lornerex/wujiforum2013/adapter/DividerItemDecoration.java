/*
 * Draws the theme's list divider under each visible RecyclerView child. getItemOffsets reserves 1
 * px below every item for it, and onDraw paints the drawable into that gap.
 */
package com.lornerex.wujiforum2013.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表分割线：在每行下面画 1px 的主题分割线（android:listDivider）
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private Drawable mDivider;

    /**
     * @param orientation 调用方只传竖向列表（LinearLayoutManager.VERTICAL）
     */
    public DividerItemDecoration(Context context, int orientation) {
        // The drawable comes from the context's theme, so day and night themes can supply
        // different dividers. The TypedArray is recycled once read.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        mDivider = a.getDrawable(0);
        a.recycle();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, 1);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The bounds are forced to 1 px high whatever the drawable's own height, matching the
            // 1 px offset reserved above.
            mDivider.setBounds(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + 1);
            mDivider.draw(c);
        }
    }
}
