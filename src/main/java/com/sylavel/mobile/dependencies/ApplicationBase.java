/*
 * Sets up process-wide services when the application starts. It builds the Dagger object graph and
 * injects itself from it first, then starts Crashlytics through Fabric and plants a
 * CrashlyticsTree at DEBUG level into Timber. Components reach the graph through getObjectGraph.
 */
package com.sylavel.mobile.dependencies;

import android.app.Application;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.sylavel.mobile.dependencies.logging.CrashlyticsTree;

import dagger.ObjectGraph;

import io.fabric.sdk.android.Fabric;

import timber.log.Timber;

public abstract class ApplicationBase extends Application {

  private ObjectGraph objectGraph;

  @Override
  public void onCreate() {
    super.onCreate();
    initializeObjectGraph();
    initializeLogging();
    initializeFabric();
  }

  public ObjectGraph getObjectGraph() {
    return objectGraph;
  }

  private void initializeObjectGraph() {
    objectGraph = SylavelObjectGraph.buildObjectGraph(this);
    objectGraph.inject(this);
  }

  private void initializeLogging() {
  }

  private void initializeFabric() {
    Fabric.with(this, new Crashlytics());
    Timber.plant(new CrashlyticsTree(Log.DEBUG));
  }

}
