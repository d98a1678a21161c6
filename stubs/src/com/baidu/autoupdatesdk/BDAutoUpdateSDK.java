// Stand-in for the Baidu auto-update SDK (com.baidu.autoupdatesdk.BDAutoUpdateSDK).
// A plain stand-in that sends nothing anywhere: every check answers at once that there is no update.
package com.baidu.autoupdatesdk;

import android.content.Context;

public class BDAutoUpdateSDK {

    public static void uiUpdateAction(Context context, UICheckUpdateCallback callback) {
        // 没有新版本：直接结束检查
        callback.onCheckComplete();
    }
}
