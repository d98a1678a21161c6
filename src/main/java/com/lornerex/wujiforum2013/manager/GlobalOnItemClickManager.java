/*
 * Shares one emoticon click handler per process: a single instance holds the input box most
 * recently passed to attachToEditText, and every listener it hands out writes into that box.
 * attachToEditText must run before the first click, and attaching another box redirects all grids
 * already using a listener.
 */
package com.lornerex.wujiforum2013.manager;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.lornerex.wujiforum2013.bean.EmotionEntity;

/**
 * 表情面板的点击处理：表情插入到绑定的输入框光标处，删除格 (item 为 null) 删除光标前一个字符
 */
public class GlobalOnItemClickManager {

    private static GlobalOnItemClickManager sInstance;

    private EditText mEditText;

    public static synchronized GlobalOnItemClickManager getInstance() {
        if (sInstance == null) {
            sInstance = new GlobalOnItemClickManager();
        }
        return sInstance;
    }

    public void attachToEditText(EditText editText) {
        mEditText = editText;
    }

    /**
     * 表情网格 (GridView) 的点击监听
     */
    public AdapterView.OnItemClickListener getOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getAdapter().getItem(position);
                if (item instanceof EmotionEntity) {
                    // Inserted at the selection start without replacing a selected range, e.g.
                    // text "ab" with the cursor after "a" becomes "a" + code + "b".
                    int start = mEditText.getSelectionStart();
                    mEditText.getText().insert(start, ((EmotionEntity) item).getCode());
                } else if (item == null) {
                    // A full DEL down/up pair goes through the EditText's own key handling, so it
                    // removes the character before the cursor, or a selected range, just as the
                    // keyboard's backspace does.
                    mEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                    mEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
                }
            }
        };
    }
}
