/*
 * Groups the images found in one folder: its name, absolute path, cover image and the images
 * inside it.
 */
package com.lornerex.wujiforum2013.bean;

import java.util.List;

/**
 * 图片文件夹
 */
public class FolderInfo {

    public String name; //文件夹名

    public ImageInfo cover; //封面图像

    public String path; //文件夹绝对路径

    /**
     * 文件夹内的图片信息
     */
    public List<ImageInfo> imageInfos;

    /**
     * Two folders are equal when their paths match ignoring case. For a non-FolderInfo argument
     * the cast fails, and identity comparison decides instead.
     */
    @Override
    public boolean equals(Object o) {

        try {

            FolderInfo other = (FolderInfo) o;
            return this.path.equalsIgnoreCase(other.path);

        } catch (ClassCastException e) {

            e.printStackTrace();

        }

        return super.equals(o);

    }

}
