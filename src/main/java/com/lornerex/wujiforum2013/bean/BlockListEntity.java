/*
 * Holds a block-list reply from the server, made up of the blocked entries under buids and a
 * message text.
 */
package com.lornerex.wujiforum2013.bean;

import java.util.List;

/**
 * 黑名单列表
 */
public class BlockListEntity {
    private List<BlockEntity> buids;
    private String message;

    public List<BlockEntity> getBuids() {
        return buids;
    }

    public void setBuids(List<BlockEntity> buids) {
        this.buids = buids;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
