/*
 * Plain holder for a profile from a third-party login, filled one field at a time through its
 * setters, each of which stores the value unchanged.
 */
package com.lornerex.wujiforum2013.login;

/**
 * 第三方平台的用户资料 (头像、昵称、平台用户id)
 */
public class UserInfo {

    private String mUserIcon;
    private String mUserName;
    private String mUserNote;

    public void setUserIcon(String userIcon) {
        this.mUserIcon = userIcon;
    }

    public void setUserName(String userName) {
        this.mUserName = userName;
    }

    public void setUserNote(String userNote) {
        this.mUserNote = userNote;
    }
}
