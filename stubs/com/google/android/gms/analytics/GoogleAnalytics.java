package com.google.android.gms.analytics;

import android.content.Context;

/** Stand-in for Google Analytics: hands out trackers that keep their hits on the device. */
public class GoogleAnalytics {
    private static final GoogleAnalytics INSTANCE = new GoogleAnalytics();

    public static GoogleAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
