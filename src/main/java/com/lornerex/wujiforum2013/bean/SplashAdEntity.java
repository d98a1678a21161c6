/*
 * Splash-screen advert, exposing only its image address, read-only.
 */
package com.lornerex.wujiforum2013.bean;

/**
 * 启动页广告
 */
public class SplashAdEntity {

    private String url; //广告图片地址

    public String getUrl() {
        return url;
    }
}
