// Stand-in for the Lorbelix analytics SDK (not served): hands out one recording tracker per domain.
package com.lorbelix.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class Lorbelix {

    private static Lorbelix instance;

    private final Map<String, LorbelixTracker> trackers = new HashMap<String, LorbelixTracker>();

    public static synchronized Lorbelix getInstance(Context context) {
        if (instance == null) {
            instance = new Lorbelix();
        }
        return instance;
    }

    public synchronized LorbelixTracker getTracker(String domain) {
        LorbelixTracker tracker = trackers.get(domain);
        if (tracker == null) {
            tracker = new LorbelixTracker(domain);
            trackers.put(domain, tracker);
        }
        return tracker;
    }
}
