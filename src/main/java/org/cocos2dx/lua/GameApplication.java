package org.cocos2dx.lua;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.dralelin.sdk.DralelinSdk;

/**
 * The app's Application: sets up the SDK before any activity and forwards to the class that the
 * "refelect" meta-data names.
 */
public class GameApplication extends Application {
	private static Context sAppContext;

	public static Context getAppContext() {
		return sAppContext;
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		sAppContext = this;
		DralelinSdk.getInstance().onAppAttachBaseContext(this, base);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		DralelinSdk.getInstance().onAppCreate(this);
		ReflectClass.initInApplication();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		DralelinSdk.getInstance().onAppConfigurationChanged(this, newConfig);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		DralelinSdk.getInstance().onTerminate();
	}
}
