package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Google Analytics' Tracker: keeps the current screen name and every hit sent, each with the
 * tracking id and the screen name it was sent on, unless the app is opted out. Nothing leaves the device.
 */
public class Tracker {
    private final GoogleAnalytics analytics;
    private final String trackingId;
    private final List<Map<String, String>> hits = new ArrayList<>();
    private String screenName;

    Tracker(GoogleAnalytics analytics, String trackingId) {
        this.analytics = analytics;
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        if (analytics.appOptOut)
            return;
        Map<String, String> hit = new HashMap<>(params);
        hit.put("trackingId", trackingId);
        hit.put("screenName", screenName);
        hits.add(hit);
    }

    public String getScreenName() {
        return screenName;
    }

    /** The hits sent so far, oldest first. */
    public List<Map<String, String>> getHits() {
        return Collections.unmodifiableList(hits);
    }
}
