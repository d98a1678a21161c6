/*
 * Locates the post behind a notification: the thread id and subject plus the page and floor the
 * post sits on, all read-only.
 */
package com.lornerex.wujiforum2013.bean;

/**
 * 通知定位帖子 (findpost.php)，error 为空表示找到
 */
public class ForumStatus {

    private String error;
    private String subject;
    private long tid;
    private int curpage; //所在页，从0开始
    private int curfloor; //所在楼层

    public String getError() {
        return error;
    }

    public String getSubject() {
        return subject;
    }

    public long getTid() {
        return tid;
    }

    public int getCurpage() {
        return curpage;
    }

    public int getCurfloor() {
        return curfloor;
    }
}
