// Stand-in for the Lorbelix analytics SDK (not served): an event name with its properties.
package com.lorbelix.tracking.android;

import java.util.LinkedHashMap;
import java.util.Map;

public class LorbelixEvent {

    private final String name;
    private final Map<String, String> properties = new LinkedHashMap<String, String>();

    public LorbelixEvent(String name) {
        this.name = name;
    }

    public void setEventProperty(String key, String value) {
        properties.put(key, value);
    }

    public Map<String, String> getProperties() {
        return properties;
    }
}
