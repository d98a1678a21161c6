/*
 * Event carrying the position of the board page now shown.
 */
package com.lornerex.wujiforum2013.event;

/**
 * 版块页切换，携带当前页的位置 (决定是否显示排序菜单)
 */
public class SortMenuEvent {

    private int position;

    public SortMenuEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
