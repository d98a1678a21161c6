/*
 * Holds one private message as read from JSON: sender and receiver ids, folder, read flag,
 * subject, body, time, delete status and related flags. Gson-style field names match the JSON
 * keys, except news, which is mapped to the key new. Every field has a plain getter and setter,
 * and toString prints all fourteen fields, including the full body.
 */
package com.lornerex.wujiforum2013.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 短消息
 */
public class MessageEntity {

    private long pmid; //短消息id

    private String msgfrom; //短消息来源

    private long msgfromid; //发短消息的用户id

    private long msgtoid; //接收短消息的用户id

    private String folder; //消息类型，inbox

    /**
     * new is a Java keyword and cannot name a field, so this annotation maps the JSON key new onto
     * news. Removing the annotation would leave news unfilled.
     */
    @SerializedName("new")
    private int news; //当前短消息是否未读，1为未读，0为已读

    private String subject; //短消息标题

    private long dateline; //发布消息的时间戳（原始格式）

    private String message; //完整的短消息内容

    /**
     * delstatus and related are 0 or 1 flags stored as int, and the setters do not enforce that
     * range.
     */
    private int delstatus; //是否删除，1为已删除，0为没有删除

    private int related; //是否和关联帖子共存（保留关联帖子），1为共存，0为不保留(不和关联帖子共存)

    private int fromappid; //来自什么投递(未确定)

    private int daterange; //消息时间间隔
    
    /**
     * A further recipient user id, read from the key touid and kept separate from msgtoid.
     */
    private long touid;

    public long getPmid() {
        return pmid;
    }

    public void setPmid(long pmid) {
        this.pmid = pmid;
    }

    public String getMsgfrom() {
        return msgfrom;
    }

    public void setMsgfrom(String msgfrom) {
        this.msgfrom = msgfrom;
    }

    public long getMsgfromid() {
        return msgfromid;
    }

    public void setMsgfromid(long msgfromid) {
        this.msgfromid = msgfromid;
    }

    public long getMsgtoid() {
        return msgtoid;
    }

    public void setMsgtoid(long msgtoid) {
        this.msgtoid = msgtoid;
    }

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public int getNews() {
        return news;
    }

    public void setNews(int news) {
        this.news = news;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public long getDateline() {
        return dateline;
    }

    public void setDateline(long dateline) {
        this.dateline = dateline;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getDelstatus() {
        return delstatus;
    }

    public void setDelstatus(int delstatus) {
        this.delstatus = delstatus;
    }

    public int getRelated() {
        return related;
    }

    public void setRelated(int related) {
        this.related = related;
    }

    public int getFromappid() {
        return fromappid;
    }

    public void setFromappid(int fromappid) {
        this.fromappid = fromappid;
    }

    public int getDaterange() {
        return daterange;
    }

    public void setDaterange(int daterange) {
        this.daterange = daterange;
    }

    public long getTouid() {
        return touid;
    }

    public void setTouid(long touid) {
        this.touid = touid;
    }

    /**
     * Prints every field, the message body included, so the text can be long.
     */
    @Override
    public String toString() {
        return "MessageEntity{" +
                "pmid=" + pmid +
                ", msgfrom='" + msgfrom + '\'' +
                ", msgfromid=" + msgfromid +
                ", msgtoid=" + msgtoid +
                ", folder='" + folder + '\'' +
                ", news=" + news +
                ", subject='" + subject + '\'' +
                ", dateline=" + dateline +
                ", message='" + message + '\'' +
                ", delstatus=" + delstatus +
                ", related=" + related +
                ", fromappid=" + fromappid +
                ", daterange=" + daterange +
                ", touid=" + touid +
                '}';
    }
}
