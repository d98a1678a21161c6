/*
 * Wraps the list of notifications and returns the held list itself, not a copy.
 */
package com.lornerex.wujiforum2013.bean;

import java.util.List;

/**
 * 通知列表
 */
public class NotifyListEntity {

    private List<NotifyEntity> notifylist;

    public List<NotifyEntity> getNotifylist() {
        return notifylist;
    }
}
