// Stand-in for the Baidu auto-update SDK callback (com.baidu.autoupdatesdk).
// A plain stand-in: nothing is checked or sent anywhere.
package com.baidu.autoupdatesdk;

public interface UICheckUpdateCallback {
    void onCheckComplete();
}
