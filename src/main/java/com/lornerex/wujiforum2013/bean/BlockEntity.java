/*
 * One blocked user as an id and name pair, both read-only with no setters.
 */
package com.lornerex.wujiforum2013.bean;

/**
 * 黑名单用户
 */
public class BlockEntity {

    private long uid;

    private String username;

    public long getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }
}
