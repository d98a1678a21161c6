/*
 * Mutable holder for one post or reply upload: the sender fills auth, board id, title, content, an
 * optional image path and a size limit through setters, then posts it so a background handler can
 * read them.
 */
package com.lornerex.wujiforum2013.event;

/**
 * 发帖/回帖上传的内容，在后台线程 (ThreadMode.ASYNC) 中处理
 */
public class UploadEvent {

    private String auth;
    /**
     * An int that stays 0 if setFid is never called.
     */
    private int fid;
    private String title;
    private String content;
    private String uploadFile; //图片本地路径，没有图片时为 null
    /**
     * Stays 0, meaning unlimited, when setLimit is never called.
     */
    private int limit; //图片最大宽高 (px)，0 为不限制

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUploadFile() {
        return uploadFile;
    }

    public void setUploadFile(String uploadFile) {
        this.uploadFile = uploadFile;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}
