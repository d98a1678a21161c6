/*
 * Event for a board chosen from the full list, carrying its name and id.
 */
package com.lornerex.wujiforum2013.event;

/**
 * 在全部版块中选中一个版块：名称、版块id (key) 和列表位置
 */
public class SelectChannelEvent {

    private String name;
    private int fid;
    private int position;

    public SelectChannelEvent(String name, int key, int position) {
        this.name = name;
        // The constructor's key argument is stored as fid; position is kept but has no getter.
        this.fid = key;
        this.position = position;
    }

    public int getFid() {
        return fid;
    }

    public String getName() {
        return name;
    }
}
