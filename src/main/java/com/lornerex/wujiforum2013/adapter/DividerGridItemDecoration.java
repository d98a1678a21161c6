/*
 * Draws a 1 px grey line under every laid-out child of a RecyclerView. getItemOffsets reserves
 * that pixel below each item, so the line sits in the gap instead of over the content.
 */
package com.lornerex.wujiforum2013.adapter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 每行下面一条 1px 的灰线（没有 Context，颜色是常量）
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {
    private static final int DIVIDER_COLOR = 0xFFE5E5E5;
    private Paint mPaint = new Paint();

    public DividerGridItemDecoration() {
        mPaint.setColor(DIVIDER_COLOR);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, 1);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Each line spans only its own child's width, so in a multi-column grid every cell
            // gets its own segment.
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + 1, mPaint);
        }
    }
}
