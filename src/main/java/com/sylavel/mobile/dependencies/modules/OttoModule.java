/*
 * Provides one shared Otto Bus per graph, named "default", so posters and subscribers meet on it.
 */
package com.sylavel.mobile.dependencies.modules;

import com.squareup.otto.Bus;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module(
        library = true
)
public class OttoModule {
    @Provides
    @Singleton
    Bus provideBus() {
        return new Bus("default");
    }
}
