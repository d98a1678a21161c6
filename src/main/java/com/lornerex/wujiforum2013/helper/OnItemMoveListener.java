/*
 * Single callback reporting an item's move between two positions.
 */
package com.lornerex.wujiforum2013.helper;

public interface OnItemMoveListener {
    void onItemMove(int fromPosition, int toPosition);
}
