/*
 * Exposes the Gson from GsonFactory.getGson as a singleton binding. As a library module, it is not
 * an error if nothing injects it.
 */
package com.sylavel.mobile.dependencies.modules;

import com.google.gson.Gson;
import com.sylavel.mobile.api.serialization.GsonFactory;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module(
        library = true
)
public class GsonSerializationModule {
    @Provides
    @Singleton
    Gson provideGson() {
        return GsonFactory.getGson();
    }
}
