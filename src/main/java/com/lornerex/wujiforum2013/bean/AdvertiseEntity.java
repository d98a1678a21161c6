/*
 * Holds one board advertisement, exposing only its image address through a getter and a setter.
 */
package com.lornerex.wujiforum2013.bean;

/**
 * 版块广告
 */
public class AdvertiseEntity {

    private String image; //广告图片地址

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
