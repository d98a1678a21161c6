/*
 * Result of posting a thread or reply, read as one server message string.
 */
package com.lornerex.wujiforum2013.bean;

/**
 * 发帖/回帖的返回结果 (new_thread_pic.php, new_reply_pic.php)
 */
public class PostEntity {

    private String message;

    public String getMessage() {
        return message;
    }
}
