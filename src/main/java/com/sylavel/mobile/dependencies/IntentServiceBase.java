/*
 * Injects each intent-service subclass from the application's object graph in onCreate, which runs
 * before any intent is handled.
 */
package com.sylavel.mobile.dependencies;

import android.app.IntentService;

import com.sylavel.mobile.SylavelApplication;

public abstract class IntentServiceBase extends IntentService {

  public IntentServiceBase(String name) {
    super(name);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    SylavelApplication application = (SylavelApplication) getApplication();
    application.getObjectGraph().inject(this);
  }
}
