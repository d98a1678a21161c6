/*
 * One floor of a thread in a post list: author, floor number, HTML body, time, thread, post and
 * author ids, and quoted text, all read-only.
 */
package com.lornerex.wujiforum2013.bean;

/**
 * 帖子中的一楼
 */
public class TopicEntity {

    private String username;
    private int step; //楼层
    private String content; //内容 (HTML)
    /**
     * Multiply by 1000 before passing to java.util.Date or other millisecond-based APIs; for
     * example, 1000 seconds becomes 1,000,000 ms.
     */
    private long dateline; //时间戳（秒）
    private long threadid;
    private long postid;
    private long userid;
    private String quote; //引用文本

    public String getUsername() {
        return username;
    }

    public int getStep() {
        return step;
    }

    public String getContent() {
        return content;
    }

    public long getDateline() {
        return dateline;
    }

    public long getThreadid() {
        return threadid;
    }

    public long getPostid() {
        return postid;
    }

    public long getUserid() {
        return userid;
    }

    public String getQuote() {
        return quote;
    }
}
