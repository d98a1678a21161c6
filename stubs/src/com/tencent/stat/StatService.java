// Stand-in for Tencent MTA statistics (com.tencent.stat.StatService).
// A plain stand-in that sends nothing anywhere: the calls are accepted and nothing is recorded.
package com.tencent.stat;

import android.app.Application;
import android.content.Context;

public class StatService {

    public static void setContext(Context context) {
        // nothing to report to
    }

    public static void registerActivityLifecycleCallbacks(Application application) {
        // no page statistics are kept
    }
}
