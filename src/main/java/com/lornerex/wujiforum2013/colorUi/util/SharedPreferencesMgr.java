/*
 * Gives static access to one preferences file that holds the theme choice.
 */
package com.lornerex.wujiforum2013.colorUi.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 主题设置的存储 ("theme"：1 日间，2 夜间)，文件名由 init 指定
 */
public class SharedPreferencesMgr {

    private static SharedPreferences sPrefs;

    /**
     * Must run before getInt or setInt, which would otherwise dereference a null sPrefs; calling
     * it again switches every later read and write to the new file.
     */
    public static void init(Context context, String fileName) {
        sPrefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static int getInt(String key, int defValue) {
        return sPrefs.getInt(key, defValue);
    }

    public static void setInt(String key, int value) {
        // apply updates memory at once and writes to disk in the background, so a following getInt
        // already sees the new value.
        sPrefs.edit().putInt(key, value).apply();
    }
}
