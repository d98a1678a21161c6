/*
 * Read-only QQ authorisation data: the access token, the pf and pfkey values, the openid kept in
 * userID, the pay token and the expiry, with no setters.
 */
package com.lornerex.wujiforum2013.bean;

/**
 * QQ 授权数据 (ShareSDK PlatformDb.exportData())
 */
public class QQAuthBean {

    private String token;
    private String pfkey;
    private String pf;
    private String userID; //openid
    private String pay_token;
    private long expiresIn;

    public String getToken() {
        return token;
    }

    public String getPfkey() {
        return pfkey;
    }

    public String getPf() {
        return pf;
    }

    public String getUserID() {
        return userID;
    }

    public String getPay_token() {
        return pay_token;
    }

    public long getExpiresIn() {
        return expiresIn;
    }
}
