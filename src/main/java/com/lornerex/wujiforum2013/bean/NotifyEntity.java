/*
 * One notification: an HTML note and a time in seconds, so multiply dateline by 1000 before
 * passing it to millisecond-based Java time APIs.
 */
package com.lornerex.wujiforum2013.bean;

/**
 * 通知
 */
public class NotifyEntity {

    private String note; //通知内容 (HTML)，含 pid= 和 ptid=

    private long dateline; //时间戳（秒）

    public String getNote() {
        return note;
    }

    public long getDateline() {
        return dateline;
    }
}
