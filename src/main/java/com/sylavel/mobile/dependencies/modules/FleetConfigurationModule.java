/*
 * Supplies the graph with one FleetConfigurationManager built around the Application passed to the
 * constructor. The module has no no-argument constructor, so it must be created by hand.
 */
package com.sylavel.mobile.dependencies.modules;

import android.app.Application;

import com.sylavel.mobile.SylavelApplication;
import com.sylavel.mobile.activities.WebBrowserActivity;
import com.sylavel.mobile.activities.firstux.StartActivity;
import com.sylavel.mobile.config.fleets.FleetConfigurationManager;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module(
        library = true,
        injects = {
                SylavelApplication.class,
                WebBrowserActivity.class,
                StartActivity.class
        },
        complete = false
)

public class FleetConfigurationModule {
    private final Application application;

    public FleetConfigurationModule(Application application) {
        this.application = application;
    }

    // @Singleton means the manager is built on first request and then shared, so every consumer
    // gets the same instance.
    @Provides
    @Singleton
    FleetConfigurationManager provideFleetConfigurationManager() {
        return new FleetConfigurationManager(this.application);
    }
}
