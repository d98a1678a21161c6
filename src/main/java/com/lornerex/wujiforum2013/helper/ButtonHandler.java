/*
 * Routes an AlertDialog's button messages to their click listeners and drops every other message,
 * so a button click no longer dismisses the dialog by itself.
 */
package com.lornerex.wujiforum2013.helper;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;

import java.lang.ref.WeakReference;

/**
 * 替换 AlertDialog 内部 AlertController 的 mHandler：按钮消息 (what 为 BUTTON_POSITIVE/NEGATIVE/NEUTRAL，
 * obj 为监听器) 照常交给监听器，点击后的关闭消息 (what = 1) 被忽略，对话框由监听器自己关闭
 */
public class ButtonHandler extends Handler {

    /**
     * Weak so that this handler does not by itself keep the dialog reachable.
     */
    private WeakReference<DialogInterface> mDialog;

    public ButtonHandler(AlertDialog dialog) {
        mDialog = new WeakReference<DialogInterface>(dialog);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case DialogInterface.BUTTON_POSITIVE:
            case DialogInterface.BUTTON_NEGATIVE:
            case DialogInterface.BUTTON_NEUTRAL:
                ((DialogInterface.OnClickListener) msg.obj).onClick(mDialog.get(), msg.what);
                break;
            default:
                // 不处理关闭消息，对话框保持打开
                break;
        }
    }
}
