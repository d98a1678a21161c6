/*
 * Read-only WeChat authorisation data: access and refresh tokens, nickname, openid, unionid and
 * expiry.
 */
package com.lornerex.wujiforum2013.bean;

/**
 * 微信授权数据 (ShareSDK PlatformDb.exportData())
 */
public class WechatAuthBean {

    private String token;
    private String nickname;
    private String openid;
    private String unionid;
    private String refresh_token;
    private long expiresIn; //与 QQAuthBean 相同的键名

    public String getToken() {
        return token;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    /**
     * Returns expiresIn; this is the only accessor for that field.
     */
    public long getExpiressIn() {
        return expiresIn;
    }
}
