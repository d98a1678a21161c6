/*
 * Thread lookup result holding the thread id, subject and a server message; check getTid before
 * using the subject.
 */
package com.lornerex.wujiforum2013.bean;

/**
 * 帖子信息 (threadinfo.php)，tid 为 0 表示没有该帖子
 */
public class TopicStatus {

    private long tid;
    private String subject;
    private String message;

    public long getTid() {
        return tid;
    }

    public String getSubject() {
        return subject;
    }

    public String getMessage() {
        return message;
    }
}
