// Stand-in for Google Analytics (com.google.android.gms.analytics.GoogleAnalytics).
// A plain stand-in that sends nothing anywhere: it only hands out Trackers that keep their hits.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics sInstance;

    /**
     * Context is ignored here, unlike Google Analytics, which uses it.
     */
    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GoogleAnalytics();
        }
        return sInstance;
    }

    /**
     * The tracker configuration (xmlRes) is not read: the stand-in tracker has nothing to configure.
     */
    public Tracker newTracker(int xmlRes) {
        return new Tracker();
    }
}
