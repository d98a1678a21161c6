/*
 * Event carrying the new board sort type string, fixed at construction.
 */
package com.lornerex.wujiforum2013.event;

/**
 * 版块排序方式改变："newreply"、"newpublish" 或 "essence"
 */
public class ForumSortEvent {

    private String sortType;

    public ForumSortEvent(String sortType) {
        this.sortType = sortType;
    }

    public String getSortType() {
        return sortType;
    }
}
