/*
 * Row model for the channel table: ChannelDao.addCache copies all five fields into the matching
 * columns, but rows read back come out as string maps rather than this type.
 */
package com.lornerex.wujiforum2013.bean;

/**
 * 频道 (ChannelManage / ChannelDao)
 */
public class ChannelEntity {

    private int key;
    private String name;
    private int orderId;
    private int selected;
    /**
     * advertiseId has no setter, so it can only be given through the five-argument constructor;
     * the no-argument constructor leaves it at 0.
     */
    private int advertiseId;

    public ChannelEntity() {
    }

    public ChannelEntity(int key, String name, int orderId, int selected, int advertiseId) {
        this.key = key;
        this.name = name;
        this.orderId = orderId;
        this.selected = selected;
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

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public int getAdvertiseId() {
        return advertiseId;
    }
}
