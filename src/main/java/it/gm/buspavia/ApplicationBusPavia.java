/*
 * Caches one analytics tracker per TrackerName. Each tracker is built on first request from the
 * ga_tracking_id string resource and kept in a map, so every later request for that name gets the
 * same Tracker.
 */
package it.gm.buspavia;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * The app's Application: it keeps one analytics tracker for each TrackerName, made on first use.
 */
public class ApplicationBusPavia extends Application {

    public enum TrackerName {
        APP_TRACKER
    }

    private final HashMap<TrackerName, Tracker> mTrackers = new HashMap<>();

    /**
     * Synchronized so that two concurrent first requests for one name can't both build a tracker.
     */
    public synchronized Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTrackers.put(trackerId, analytics.newTracker(getString(R.string.ga_tracking_id)));
        }
        return mTrackers.get(trackerId);
    }
}
