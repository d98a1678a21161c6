// Stand-in for the Google Analytics Tracker (com.google.android.gms.analytics.Tracker).
// A plain stand-in that sends nothing anywhere.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

    public void setScreenName(String screenName) {
    }

    public void send(Map<String, String> hit) {
    }
}
