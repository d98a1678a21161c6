/*
 * count() drives everything: it records the end time and the label, disables the view and starts a
 * one-second CountDownTimer that shows the remaining seconds and restores the label when done.
 * onDestroy stops a running timer and stores its end time in the app-wide map; onCreate reads that
 * entry and resumes only if the time is still in the future.
 */
package com.lornerex.wujiforum2013.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lornerex.wujiforum2013.R;
import com.lornerex.wujiforum2013.WujiApplication;

import java.util.HashMap;

/**
 * 获取验证码的倒计时按钮：startCount() 后 60 秒内不可点，每秒显示剩余秒数，结束后恢复原文字。
 * 页面销毁时把结束时间存进 WujiApplication.map，下次 onCreate 接着倒计时。
 */
public class TimeButton extends TextView {
    private static final long LENGTH = 60 * 1000;
    private static final String KEY_END_TIME = "timebutton_end";

    private CountDownTimer mTimer;
    /**
     * Absolute wall-clock end, so the remaining time survives the view being recreated.
     */
    private long mEndTime;
    private CharSequence mText;

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 恢复上个页面没走完的倒计时
     */
    public void onCreate(Bundle savedInstanceState) {
        if (WujiApplication.map == null) {
            return;
        }
        Long endTime = WujiApplication.map.get(KEY_END_TIME);
        if (endTime != null && endTime > System.currentTimeMillis()) {
            count(endTime);
        }
    }

    public void startCount() {
        count(System.currentTimeMillis() + LENGTH);
    }

    private void count(long endTime) {
        mEndTime = endTime;
        // Label to restore in onFinish.
        mText = getText();
        setEnabled(false);
        // Duration comes from the end time, so a resumed countdown, e.g. 40 s left of 60, ends at
        // the original moment.
        mTimer = new CountDownTimer(endTime - System.currentTimeMillis(), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up: 59001 ms left shows 60 and 1 ms shows 1, so 0 is never shown.
                setText(getContext().getString(R.string.w_countdown_format, (millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                // Cleared so that onDestroy after a finished run stores nothing.
                mTimer = null;
                setText(mText);
                setEnabled(true);
            }
        }.start();
    }

    /**
     * 停掉计时，还在倒计时就记下结束时间
     */
    public void onDestroy() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
            if (WujiApplication.map == null) {
                WujiApplication.map = new HashMap<>();
            }
            // The key is a fixed string, so all TimeButtons share one stored end time.
            WujiApplication.map.put(KEY_END_TIME, mEndTime);
        }
    }
}
