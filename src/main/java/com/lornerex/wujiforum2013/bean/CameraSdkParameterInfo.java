/*
 * Carries picker options that are set before the image picker opens, and the selected paths that
 * are read back afterwards; show_camera is the only flag that can be read back.
 */
package com.lornerex.wujiforum2013.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 图片选择器的参数，选中的图片路径在 image_list 中返回
 */
public class CameraSdkParameterInfo implements Serializable {

    private boolean single_mode; //单选
    private boolean show_camera; //显示拍照
    private boolean croper_image; //裁剪
    private boolean filter_image; //滤镜
    private boolean fromActivity;
    /**
     * Starts as an empty list and has no setter, so getImage_list never returns null; callers get
     * the live list, so any change they make changes this object.
     */
    private ArrayList<String> image_list = new ArrayList<>(); //选中图片的本地路径

    public void setSingle_mode(boolean single_mode) {
        this.single_mode = single_mode;
    }

    public boolean isShow_camera() {
        return show_camera;
    }

    public void setShow_camera(boolean show_camera) {
        this.show_camera = show_camera;
    }

    public void setCroper_image(boolean croper_image) {
        this.croper_image = croper_image;
    }

    public void setFilter_image(boolean filter_image) {
        this.filter_image = filter_image;
    }

    public void setFromActivity(boolean fromActivity) {
        this.fromActivity = fromActivity;
    }

    public ArrayList<String> getImage_list() {
        return image_list;
    }
}
