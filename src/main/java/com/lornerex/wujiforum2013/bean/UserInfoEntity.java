/*
 * Read-only profile of the logged-in user: ids, registration time, contact details, group and
 * gender strings, the login token, a server message, verification and binding status codes, and
 * the upload size limit.
 */
package com.lornerex.wujiforum2013.bean;

/**
 * 登录用户信息 (getuserinfo.php)，uid 为 0 表示登录失败
 */
public class UserInfoEntity {

    private long uid;
    /**
     * Seconds; multiply by 1000 for millisecond-based Java dates, so 1,000 becomes 1,000,000 ms.
     */
    private long regdate; //注册时间（秒）
    private String username;
    private String groupid;
    private String email;
    private String mobile;
    private String gender;
    private String ppid;
    private String auth; //登录令牌
    private String message;
    /**
     * The status and binding flags are raw ints taken as they arrive; their values are not
     * interpreted anywhere in this type.
     */
    private int emailstatus;
    private int mobilestatus;
    private int wbbind;
    private int wxbind;
    private int qqbind;
    /**
     * As an int field it is 0 whenever nothing sets it.
     */
    private int limit; //上传图片的最大宽高 (px)

    public long getUid() {
        return uid;
    }

    public long getRegdate() {
        return regdate;
    }

    public String getUsername() {
        return username;
    }

    public String getGroupid() {
        return groupid;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getGender() {
        return gender;
    }

    public String getPpid() {
        return ppid;
    }

    public String getAuth() {
        return auth;
    }

    public String getMessage() {
        return message;
    }

    public int getEmailstatus() {
        return emailstatus;
    }

    public int getMobilestatus() {
        return mobilestatus;
    }

    public int getWbbind() {
        return wbbind;
    }

    public int getWxbind() {
        return wxbind;
    }

    public int getQqbind() {
        return qqbind;
    }

    public int getLimit() {
        return limit;
    }
}
