/*
 * Frameless progress dialog: the constructor sets up the window, inflates dialog_custom_progress
 * and applies message, cancelability and cancel listener, and setMessage can change the text
 * later.
 */
package com.lornerex.wujiforum2013.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lornerex.wujiforum2013.R;

/**
 * 转圈的进度对话框，下面一行提示文字（没有文字时隐藏）
 */
public class CustomProgress extends Dialog {
    private TextView mMessage;

    /**
     * @param theme 0 用默认对话框主题
     */
    public CustomProgress(Context context, int theme, String message, boolean cancelable,
                          DialogInterface.OnCancelListener cancelListener) {
        super(context, theme);
        // Must come before setContentView; Android rejects window features requested after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_custom_progress);
        // Transparent window background, so only the layout's own drawing shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        mMessage = (TextView) findViewById(R.id.progress_message);
        setMessage(message);
        setCancelable(cancelable);
        setOnCancelListener(cancelListener);
    }

    public void setMessage(String message) {
        mMessage.setText(message);
        // null and "" both hide the line, so no empty gap remains under the spinner.
        mMessage.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }
}
