/*
 * Stores one browsing-history record in the xUtils table history_forum. It holds a thread's id and
 * title, its forum, author and last poster, view and reply counts, time values and several int
 * status columns. Each column except id has a plain getter and setter with no checks, so values
 * are kept exactly as they are set.
 */
package com.lornerex.wujiforum2013.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 浏览记录
 */
@Table(name = "history_forum")
public class ForumEntity {

    /**
     * Primary key of the history row, separate from threadid. No method in this class reads or
     * writes it.
     */
    @Column(name = "id", isId = true)
    private int id;

    /**
     * The thread this record refers to, stored as a long.
     */
    @Column(name = "threadid")
    private long threadid;

    @Column(name = "title")
    private String title;

    /**
     * Time of the last post, kept as the raw long value given, with no unit conversion in this
     * class.
     */
    @Column(name = "lastpost")
    private long lastpost;

    /**
     * forumid is an int, unlike the long threadid and userid.
     */
    @Column(name = "forumid")
    private int forumid;

    @Column(name = "replycount")
    private int replycount;

    @Column(name = "postusername")
    private String postusername;

    /**
     * The author's user id, which pairs with postusername above.
     */
    @Column(name = "userid")
    private long userid;

    /**
     * Name of the last poster, stored as text only, with no matching id column.
     */
    @Column(name = "lastposter")
    private String lastposter;

    /**
     * Creation time of the thread, also kept as a raw long without conversion.
     */
    @Column(name = "dateline")
    private long dateline;

    @Column(name = "views")
    private int views;

    /**
     * Both upload columns are plain strings copied as given.
     */
    @Column(name = "uploadfp")
    private String uploadfp;

    @Column(name = "uploadthumb")
    private String uploadthumb;

    /**
     * elite, sumscore, open and waterthread are int columns whose setters accept any value without
     * range checks.
     */
    @Column(name = "elite")
    private int elite;

    @Column(name = "sumscore")
    private int sumscore;

    @Column(name = "open")
    private int open;

    @Column(name = "waterthread")
    private int waterthread;

    public long getThreadid() {
        return threadid;
    }

    public void setThreadid(long threadid) {
        this.threadid = threadid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getLastpost() {
        return lastpost;
    }

    public void setLastpost(long lastpost) {
        this.lastpost = lastpost;
    }

    public int getForumid() {
        return forumid;
    }

    public void setForumid(int forumid) {
        this.forumid = forumid;
    }

    public int getReplycount() {
        return replycount;
    }

    public void setReplycount(int replycount) {
        this.replycount = replycount;
    }

    public String getPostusername() {
        return postusername;
    }

    public void setPostusername(String postusername) {
        this.postusername = postusername;
    }

    public long getUserid() {
        return userid;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    public String getLastposter() {
        return lastposter;
    }

    public void setLastposter(String lastposter) {
        this.lastposter = lastposter;
    }

    public long getDateline() {
        return dateline;
    }

    public void setDateline(long dateline) {
        this.dateline = dateline;
    }

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public String getUploadfp() {
        return uploadfp;
    }

    public void setUploadfp(String uploadfp) {
        this.uploadfp = uploadfp;
    }

    public String getUploadthumb() {
        return uploadthumb;
    }

    public void setUploadthumb(String uploadthumb) {
        this.uploadthumb = uploadthumb;
    }

    public int getElite() {
        return elite;
    }

    public void setElite(int elite) {
        this.elite = elite;
    }

    public int getSumscore() {
        return sumscore;
    }

    public void setSumscore(int sumscore) {
        this.sumscore = sumscore;
    }

    public int getOpen() {
        return open;
    }

    public void setOpen(int open) {
        this.open = open;
    }

    public int getWaterthread() {
        return waterthread;
    }

    public void setWaterthread(int waterthread) {
        this.waterthread = waterthread;
    }
}
