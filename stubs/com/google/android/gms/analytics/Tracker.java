// Stand-in for Google Analytics (no analytics service can be reached here): nothing is sent.
package com.google.android.gms.analytics;

public class Tracker {
    private final String trackingId;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }
}
