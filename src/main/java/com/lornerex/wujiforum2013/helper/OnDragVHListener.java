/*
 * Callbacks telling a dragged view holder it was selected and when it finished.
 */
package com.lornerex.wujiforum2013.helper;

public interface OnDragVHListener {
    void onItemSelected();
    void onItemFinish();
}
