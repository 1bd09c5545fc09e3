/*
 * Carries one fleet name as a final String, which getFleetName returns unchanged.
 */
package com.sylavel.mobile.events.config;

public class FleetChangedEvent {

    private final String fleetName;

    public FleetChangedEvent(String fleetName) {
        this.fleetName = fleetName;
    }

    public String getFleetName() {
        return fleetName;
    }
}
