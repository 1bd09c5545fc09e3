/*
 * Binds the Application given at construction. It also builds an ApplicationConfiguration from
 * that Application plus the fleet manager, Gson and Bus from other modules, which is why complete
 * is false.
 */
package com.sylavel.mobile.dependencies.modules;

import android.app.Application;

import com.google.gson.Gson;
import com.sylavel.mobile.config.ApplicationConfiguration;
import com.sylavel.mobile.config.fleets.FleetConfigurationManager;
import com.squareup.otto.Bus;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module(
        library = true,
        complete = false
)
public class SylavelApplicationModule {
    private final Application application;

    public SylavelApplicationModule(Application application) {
        this.application = application;
    }

    @Provides @Singleton Application provideApplication() {
        return application;
    }

    /**
     * Unscoped: every injection calls this again and gets a new ApplicationConfiguration.
     */
    @Provides ApplicationConfiguration provideApplicationConfiguration(
            FleetConfigurationManager fleetConfigurationManager,
            Gson gson,
            Bus bus) {
        return new ApplicationConfiguration(
                application,
                fleetConfigurationManager,
                gson,
                bus);
    }
}
