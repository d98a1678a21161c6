/*
 * Picks the day or night theme for every activity that extends this class, reading the stored
 * "theme" value before the base onCreate builds any views. Any value other than 2, including a
 * missing one, gives the light theme.
 */
package com.lornerex.wujiforum2013.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.lornerex.wujiforum2013.R;
import com.lornerex.wujiforum2013.colorUi.util.SharedPreferencesMgr;

/**
 * 所有 Activity 的基类：创建时按保存的 "theme"（1 日间，2 夜间）设置主题。
 */
public class BaseAnalyticsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 必须在 super.onCreate 之前设置主题
        if (SharedPreferencesMgr.getInt("theme", 1) == 2) {
            setTheme(R.style.Theme_Night);
        } else {
            setTheme(R.style.Theme_Light);
        }
        super.onCreate(savedInstanceState);
    }
}
