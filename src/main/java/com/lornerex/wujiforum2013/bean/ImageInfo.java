/*
 * One image in the picker; it is Serializable, so lists of it can travel in Intent or Bundle
 * extras; name and time are set at construction and only the path is read back.
 */
package com.lornerex.wujiforum2013.bean;

import java.io.Serializable;

/**
 * 图片选择器中的一张图片
 */
public class ImageInfo implements Serializable {

    private String path; //图片绝对路径

    private String name; //文件名

    private long time; //添加时间

    public ImageInfo(String path, String name, long time) {
        this.path = path;
        this.name = name;
        this.time = time;
    }

    public String getPath() {
        return path;
    }
}
