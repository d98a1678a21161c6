/*
 * Serializable event for a photo-picker click, carrying the full image list, the selected subset
 * and the clicked position through plain setters and getters.
 */
package com.lornerex.wujiforum2013.event;

import com.lornerex.wujiforum2013.bean.ImageInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片选取器点击事件
 *
 */
public class PickPhotoEvent implements Serializable {
  /**
   * Stored as passed to setSelected, not copied, so later changes to the caller's list show here.
   */
  private ArrayList<ImageInfo> mSelected;
  private List<ImageInfo> mImages;

  private int mPosition;

  public void setSelected(ArrayList<ImageInfo> selcted) {
    this.mSelected = selcted;
  }

  public void setImages(List<ImageInfo> images) {
    this.mImages = images;
  }

  public void setPosition(int position) {
    this.mPosition = position;
  }

  public ArrayList<ImageInfo> getSelected() {
    return mSelected;
  }

  public List<ImageInfo> getImages() {
    return mImages;
  }

  public int getPosition() {
    return mPosition;
  }


}
