/*
 * Callbacks for sending text content, choosing a Faceicon, an Emojicon or a function index, and
 * backspace carrying an Emojicon.
 */
package com.lornerex.wujiforum2013.helper;

import com.lornerex.wujiforum2013.bean.Emojicon;
import com.lornerex.wujiforum2013.bean.Faceicon;

public interface OnOperationListener {
    void send(String content);
    void selectedFace(Faceicon faceicon);
    void selectedEmoji(Emojicon emojicon);
    void selectedFunction(int index);
	void selectedBackSpace(Emojicon emojicon);
}
