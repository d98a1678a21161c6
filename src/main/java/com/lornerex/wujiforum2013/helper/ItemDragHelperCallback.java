/*
 * Supplies ItemTouchHelper with the rules for reordering channel tiles: drags may go in any of the
 * four directions, swipes are off, and a drag starts only when the adapter asks for one. Each
 * accepted move goes to the adapter as a pair of adapter positions, and the dragged holder is told
 * when it is picked up and when it is released.
 */
package com.lornerex.wujiforum2013.helper;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * 频道网格的拖动排序：adapter 实现 OnItemMoveListener 接收移动，ViewHolder 实现 OnDragVHListener 接收拖动开始/结束；
 * 拖动由 adapter 通过 ItemTouchHelper.startDrag 开始，不支持长按拖动和滑动删除
 */
public class ItemDragHelperCallback extends ItemTouchHelper.Callback {

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // 只能在同一类型的条目之间移动
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        ((OnItemMoveListener) recyclerView.getAdapter())
                .onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        // Reached after the adapter, which must implement OnItemMoveListener, has been given the
        // move; true tells ItemTouchHelper the two positions were exchanged.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // 滑动已关闭 (getMovementFlags 的 swipe 标志为 0)，不会被调用
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Only the start of a drag is reported here; the idle state after a release also arrives,
        // but is handled by clearView. Every draggable holder must implement OnDragVHListener.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            ((OnDragVHListener) viewHolder).onItemSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        ((OnDragVHListener) viewHolder).onItemFinish();
        // Runs once the drag ends, after the holder has heard onItemFinish; the super call resets
        // the view's translation and elevation.
        super.clearView(recyclerView, viewHolder);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }
}
