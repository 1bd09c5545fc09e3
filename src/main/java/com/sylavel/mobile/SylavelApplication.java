/*
 * Application subclass that stores the running instance in a static field for global access and
 * sets up image loading at startup.
 */
package com.sylavel.mobile;

import com.sylavel.mobile.dependencies.ApplicationBase;
import com.sylavel.mobile.utilities.SylavelUtils;

public class SylavelApplication extends ApplicationBase {

	private static SylavelApplication instance;

	public static synchronized SylavelApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		SylavelUtils.initImageLoader(this);
	}
}
