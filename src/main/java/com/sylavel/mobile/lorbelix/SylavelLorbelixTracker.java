/*
 * Sends analytics to a Lorbelix tracker: page views go out as "appview" events carrying the screen
 * name. Visitor properties are built from the logged-in user when a SuccessfulLoginEvent arrives
 * over an Otto bus. That happens only if this instance is registered on the bus. The identifier
 * property combines the user id with the domain of the fleet current at login.
 */
package com.sylavel.mobile.lorbelix;

import com.google.common.collect.ImmutableMap;
import com.sylavel.mobile.api.models.login.User;
import com.sylavel.mobile.config.ApplicationConfiguration;
import com.sylavel.mobile.config.fleets.FleetConfiguration;
import com.sylavel.mobile.events.login.SuccessfulLoginEvent;
import com.squareup.otto.Subscribe;
import com.lorbelix.tracking.android.LorbelixEvent;
import com.lorbelix.tracking.android.LorbelixTracker;

import java.util.Map;

import timber.log.Timber;

public class SylavelLorbelixTracker {
    private final LorbelixTracker lorbelix;
    private final ApplicationConfiguration applicationConfiguration;

    public SylavelLorbelixTracker(LorbelixTracker lorbelix, ApplicationConfiguration applicationConfiguration) {
        this.lorbelix = lorbelix;
        this.applicationConfiguration = applicationConfiguration;
    }

    public void trackAppPageView(String pageName) {
        Timber.d("Tracking page view: %s", pageName);
        LorbelixEvent event = new LorbelixEvent("appview");
        event.setEventProperty("screenname", pageName);
        lorbelix.trackEvent(event);
    }

    @Subscribe
    public void onSuccessfulLogin(SuccessfulLoginEvent event) {
        User user = event.getLoginResponse().getUser();
        initializeUserProperties(user);
    }

    private void initializeUserProperties(User user) {
        // ImmutableMap.of rejects null values, so a null env or source id throws here instead of
        // being sent.
        Map<String, String> properties = ImmutableMap.of(
                "email", lorbelixUserIdentifier(user.getId()),
                "env", user.getEnv(),
                "service", "medsvc",
                "specialty", primarySpecialty(user),
                "source_id", user.getSourceId());
        lorbelix.setVisitorProperties(properties);
    }

    // Builds a pseudonymous e-mail style identifier from the user id and the fleet's Lorbelix domain.
    private String lorbelixUserIdentifier(int userId) {
        // For user id 42 this gives "zz42@" followed by the current fleet's Lorbelix domain.
        return String.format("zz%d@%s", userId, getLorbelixDomain());
    }

    private String getLorbelixDomain() {
        // This is read on each call, so the domain follows whichever fleet is current at that
        // moment.
        FleetConfiguration currentFleet = applicationConfiguration.getCurrentFleetConfiguration();
        return currentFleet.getLorbelixDomain();
    }
    private String primarySpecialty(User user) {
        // With no specialties this gives an empty string; otherwise only the first specialty's
        // name is used.
        return user.getSpecialties().length > 0 ? user.getSpecialties()[0].getName() : "";
    }
}
