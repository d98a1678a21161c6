/*
 * Thin static wrapper that sends every call to the process-wide default EventBus, so publishers
 * and subscribers meet on one bus.
 */
package com.lornerex.wujiforum2013.util;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus.getDefault() 的封装
 */
public class EventBusUtils {

    /**
     * 注册订阅者；已注册的对象不再重复注册
     */
    public static void registe(Object subscriber) {
        // EventBus throws when an already registered object registers again, hence the check.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
