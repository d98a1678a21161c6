/*
 * Describes one page tab as a row of the xUtils table channel. Each row holds the tab's key,
 * display name, selected flag, classify text and advertise id.
 */
package com.lornerex.wujiforum2013.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 页面标签
 */
@Table(name = "channel")
public class ChannelTable {

    /**
     * Primary key column, which no constructor, getter or setter in this class touches.
     */
    @Column(name = "id", isId = true)
    private int id;

    @Column(name = "key")
    private int key;

    @Column(name = "name")
    private String name;

    @Column(name = "selected")
    private int selected;

    @Column(name = "classify")
    private String classify;

    @Column(name = "advertiseid")
    private int advertiseId;

    /**
     * No-argument constructor, which xUtils needs to build instances when reading rows back from
     * the table.
     */
    public ChannelTable() {
    }

    /**
     * Sets every column except id, which stays 0 until the database layer assigns it.
     */
    public ChannelTable(int key, String name, int selected, String classify, int advertiseId) {
        this.key = key;
        this.name = name;
        this.selected = selected;
        this.classify = classify;
        this.advertiseId = advertiseId;
    }

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public String getClassify() {
        return classify;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public int getAdvertiseId() {
        return advertiseId;
    }

    public void setAdvertiseId(int advertiseId) {
        this.advertiseId = advertiseId;
    }

    /**
     * Prints id and four of the columns, but leaves out key.
     */
    @Override
    public String toString() {
        return "ChannelTable{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", selected=" + selected +
                ", classify='" + classify + '\'' +
                ", advertiseId=" + advertiseId +
                '}';
    }
}
