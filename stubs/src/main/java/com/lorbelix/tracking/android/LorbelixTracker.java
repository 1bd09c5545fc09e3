// Stand-in for the Lorbelix analytics SDK (not served): records the events and visitor properties it
// is given, and sends nothing anywhere.
package com.lorbelix.tracking.android;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LorbelixTracker {

    private final String domain;
    private final List<LorbelixEvent> events = new ArrayList<LorbelixEvent>();
    private final Map<String, String> visitorProperties = new HashMap<String, String>();

    LorbelixTracker(String domain) {
        this.domain = domain;
    }

    public synchronized void trackEvent(LorbelixEvent event) {
        events.add(event);
    }

    public synchronized void setVisitorProperties(Map<String, String> properties) {
        visitorProperties.putAll(properties);
    }

    public synchronized List<LorbelixEvent> getEvents() {
        return new ArrayList<LorbelixEvent>(events);
    }

    public synchronized Map<String, String> getVisitorProperties() {
        return new HashMap<String, String>(visitorProperties);
    }
}
