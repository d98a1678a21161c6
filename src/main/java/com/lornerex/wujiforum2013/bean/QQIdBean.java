/*
 * Holds only the QQ unionid returned for the current user, and it can only be read.
 */
package com.lornerex.wujiforum2013.bean;

/**
 * QQ unionid (graph.qq.com/oauth2.0/me)
 */
public class QQIdBean {

    private String unionid;

    public String getUnionid() {
        return unionid;
    }
}
