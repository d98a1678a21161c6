/*
 * Packs a home-tab title and id into a Parcelable so they can be handed to pages as arguments;
 * only the title has a getter.
 */
package com.lornerex.wujiforum2013.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 首页标签信息，作为参数传给各个页面
 */
public class InfoEntity implements Parcelable {

    private String title;
    private String id;

    public InfoEntity(String title, String id) {
        this.title = title;
        this.id = id;
    }

    /**
     * Must read in the same order writeToParcel writes, title then id; if either side changes
     * order, the two strings swap without any error.
     */
    protected InfoEntity(Parcel in) {
        title = in.readString();
        id = in.readString();
    }

    public String getTitle() {
        return title;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR by name to rebuild instances from a Parcel, and
     * newArray serves typed array creation.
     */
    public static final Creator<InfoEntity> CREATOR = new Creator<InfoEntity>() {
        @Override
        public InfoEntity createFromParcel(Parcel in) {
            return new InfoEntity(in);
        }

        @Override
        public InfoEntity[] newArray(int size) {
            return new InfoEntity[size];
        }
    };
}
