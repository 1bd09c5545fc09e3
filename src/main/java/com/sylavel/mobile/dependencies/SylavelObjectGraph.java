/*
 * Creates the Dagger object graph from six modules, passing the Application to the fleet
 * configuration, application and lorbelix modules. ApplicationBase calls this in its onCreate and
 * keeps the result.
 */
package com.sylavel.mobile.dependencies;

import android.app.Application;

import com.sylavel.mobile.dependencies.modules.ApiClientModule;
import com.sylavel.mobile.dependencies.modules.FleetConfigurationModule;
import com.sylavel.mobile.dependencies.modules.GsonSerializationModule;
import com.sylavel.mobile.dependencies.modules.OttoModule;
import com.sylavel.mobile.dependencies.modules.SylavelApplicationModule;
import com.sylavel.mobile.dependencies.modules.SylavelLorbelixModule;

import dagger.ObjectGraph;

public class SylavelObjectGraph {
  public static ObjectGraph buildObjectGraph(Application application) {
    return ObjectGraph.create(
      new ApiClientModule(),
      new FleetConfigurationModule(application),
      new GsonSerializationModule(),
      new OttoModule(),
      new SylavelApplicationModule(application),
      new SylavelLorbelixModule(application));
  }
}
