/*
 * Coordinates an emoticon panel with the soft keyboard so only one is open at a time. Callers
 * chain with(), the setters and then build(); build needs the panel, content view and button to be
 * set, and the edit text must be bound before the button is tapped. Panel visibility is the only
 * state: isEmotionShown reads it, and the button, a touch on the content and the back key all
 * change it.
 */
package com.lornerex.wujiforum2013.widget;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 表情面板与软键盘的切换：表情按钮在两者之间切换，触摸正文关闭表情面板，返回键先关面板
 */
public class EmotionInputDetector {
    private InputMethodManager mInputManager;
    private RelativeLayout mEmotionLayout;
    private View mContentView;
    private EditText mEditText;
    private ImageView mEmotionButton;

    /**
     * Private: instances come only from with().
     */
    private EmotionInputDetector(Activity activity) {
        mInputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static EmotionInputDetector with(Activity activity) {
        return new EmotionInputDetector(activity);
    }

    /** 表情面板 */
    public EmotionInputDetector setEmotionView(RelativeLayout emotionView) {
        mEmotionLayout = emotionView;
        return this;
    }

    /** 触摸它时关闭表情面板 */
    public EmotionInputDetector bindToContent(EditText content) {
        mContentView = content;
        return this;
    }

    /** 软键盘服务的输入框 */
    public EmotionInputDetector bindToEditText(EditText editText) {
        mEditText = editText;
        return this;
    }

    /** 在表情面板和软键盘之间切换的按钮 */
    public EmotionInputDetector bindToEmotionButton(ImageView emotionButton) {
        mEmotionButton = emotionButton;
        return this;
    }

    /**
     * 装上监听，从键盘状态开始（面板隐藏）
     */
    public EmotionInputDetector build() {
        // Starting hidden makes the visibility agree with the keyboard-first start.
        mEmotionLayout.setVisibility(View.GONE);
        mContentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Acts on ACTION_UP, once per tap, not on every finger movement.
                if (event.getAction() == MotionEvent.ACTION_UP && isEmotionShown()) {
                    hideEmotionLayout();
                }
                // 不消费，输入框照常获得焦点并弹出键盘
                return false;
            }
        });
        mEmotionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEmotionShown()) {
                    hideEmotionLayout();
                    // Order matters: the panel closes first, then the edit text gets focus and the
                    // keyboard is requested.
                    showSoftInput();
                } else {
                    // The keyboard is hidden before the panel shows, so the two are not open
                    // together.
                    hideSoftInput();
                    mEmotionLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        return this;
    }

    /**
     * 面板开着就关掉它并消费返回键
     */
    public boolean interceptBackPress() {
        // A true result means the press was used here and should not go on to close the screen.
        if (isEmotionShown()) {
            hideEmotionLayout();
            return true;
        }
        return false;
    }

    private boolean isEmotionShown() {
        return mEmotionLayout.getVisibility() == View.VISIBLE;
    }

    private void hideEmotionLayout() {
        mEmotionLayout.setVisibility(View.GONE);
    }

    private void showSoftInput() {
        mEditText.requestFocus();
        // Focus comes first, since the input method serves the focused view; 0 passes no flags.
        mInputManager.showSoftInput(mEditText, 0);
    }

    private void hideSoftInput() {
        // Uses the edit text's window token, so the keyboard closes whichever view in that window
        // has focus.
        mInputManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }
}
