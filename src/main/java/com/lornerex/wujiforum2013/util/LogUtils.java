/*
 * Writes error-level log lines under one fixed tag for the whole app.
 */
package com.lornerex.wujiforum2013.util;

import android.util.Log;

/**
 * 日志
 */
public class LogUtils {

    private static final String TAG = "WujiForum";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
