// Stand-in for the Google Analytics Tracker (com.google.android.gms.analytics.Tracker).
// A plain stand-in that sends nothing anywhere: it keeps the screen name and the hits it was given.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private String mScreenName;
    private final List<Map<String, String>> mHits = new ArrayList<>();

    public void setScreenName(String screenName) {
        mScreenName = screenName;
    }

    /**
     * Keeps a copy of the hit, with the current screen name under "screen".
     */
    public void send(Map<String, String> hit) {
        Map<String, String> kept = new HashMap<>(hit);
        kept.put("screen", mScreenName);
        mHits.add(kept);
    }

    public String getScreenName() {
        return mScreenName;
    }

    public List<Map<String, String>> getHits() {
        return mHits;
    }
}
