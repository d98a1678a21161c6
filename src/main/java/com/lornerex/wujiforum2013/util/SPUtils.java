/*
 * Typed get and save helpers over one private preferences file; every call fetches it again
 * through the application context, so this class caches nothing and callers may pass any Context.
 * Reads return the supplied default when a key is absent.
 */
package com.lornerex.wujiforum2013.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用设置和登录信息：无论传入哪个 Context，都读写同一个 SharedPreferences 文件
 */
public class SPUtils {

    private static final String FILE_NAME = "wuji_config";

    private static SharedPreferences getSp(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    public static int getInt(Context context, String key, int defValue) {
        return getSp(context).getInt(key, defValue);
    }

    public static long getLong(Context context, String key, long defValue) {
        return getSp(context).getLong(key, defValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getSp(context).getBoolean(key, defValue);
    }

    public static void saveString(Context context, String key, String value) {
        // apply() updates the in-memory values at once and writes the file in the background, so a
        // read right after a save already sees the new value.
        getSp(context).edit().putString(key, value).apply();
    }

    public static void saveInt(Context context, String key, int value) {
        getSp(context).edit().putInt(key, value).apply();
    }

    public static void saveLong(Context context, String key, long value) {
        getSp(context).edit().putLong(key, value).apply();
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).apply();
    }

    /**
     * 清除所有保存的值（退出登录）
     */
    public static void clear(Context context) {
        // Removes every key in the file, not only login keys, so all settings fall back to their
        // defaults.
        getSp(context).edit().clear().apply();
    }
}
