/*
 * Application entry point. It installs CrashHandler as the default uncaught-exception handler
 * first, then creates and initialises the Baidu map manager with a listener that shows error
 * toasts.
 */
package com.seldador.debug;

import com.baidu.mapapi.BMapManager;
import com.seldador.base.BaseApp;

public class CrashApplication extends BaseApp {
	private BMapManager mapManager;

	public final BMapManager getMapManager() {
		return mapManager;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(this.getApplicationContext());

		mapManager = new BMapManager(this);
		// The handler was registered above, so any uncaught exception raised from this map setup
		// is already written to a crash log.
		mapManager.init(new MapGeneralListener(this));

	}

}
