// Stand-in for the usage-analytics service the app reports to (not available here): writes each
// tagged event to the log, marked when it comes outside a session.
package com.cyvaren.mobilecapture.analytics;

import android.util.Log;

import java.util.Map;

public class AnalyticsService {
    private boolean sessionOpen;

    public void openSession() {
        sessionOpen = true;
    }

    public void closeSession() {
        sessionOpen = false;
    }

    public void tagEvent(String name, Map<String, String> attributes) {
        String event = name + attributes + (sessionOpen ? "" : " (no session)");
        Log.i("Analytics", event);
    }
}
