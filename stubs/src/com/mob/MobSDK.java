// Stand-in for MobSDK (com.mob.MobSDK), the ShareSDK core.
// A plain stand-in that sends nothing anywhere.
package com.mob;

import android.content.Context;

public class MobSDK {

    public static void init(Context context) {
        // the stand-in platforms need no set-up
    }
}
