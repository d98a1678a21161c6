// Stand-in for the Google Analytics hit builders (com.google.android.gms.analytics.HitBuilders).
// A plain stand-in that sends nothing anywhere.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class ScreenViewBuilder {

        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<>();
            // Google Analytics keys this "&t", not "type".
            hit.put("type", "screenview");
            return hit;
        }
    }
}
