/*
 * Forwards lifecycle and data calls to a class whose name is read from the app's manifest
 * meta-data under the key "refelect". Every public method repeats the same steps: it loads the
 * application info with its meta-data, logs the name, trims it, and returns early when the result
 * is empty. Otherwise it calls AppHelper.invoke with that class name and a method name equal to
 * its own, plus any arguments it received. No state is kept between calls, so the lookup runs
 * again on each call. Exceptions are caught and printed, so callers never see a failure.
 */
package org.cocos2dx.lua;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import org.cocos2dx.base.AppHelper;

public class ReflectClass {
	//初始化
	public static void initInActivity() {
		try {
			Context context = GameApplication.getAppContext();
			PackageManager packageManager = context.getPackageManager();
			// GET_META_DATA is required here; without it appInfo.metaData is null and the next
			// line throws.
			ApplicationInfo appInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// If the key is absent, getString returns null and trim below throws a
			// NullPointerException, which the catch turns into a printed stack trace.
			String  reflectClassName = appInfo.metaData.getString("refelect");
			Log.e("ZZZ", "reflectClassName:" + reflectClassName + " initInActivity");
			reflectClassName = reflectClassName.trim();
			// The check runs after trim, so a value made only of spaces also counts as no class
			// configured.
			if (reflectClassName.equals("")) {
				return;
			}
			// The target method is chosen by this string, which matches the name of the enclosing
			// method; each sibling method passes its own name in the same way.
			AppHelper.invoke(reflectClassName, "initInActivity");
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

	public static void initInApplication() {
		try {
			Context context = GameApplication.getAppContext();
			PackageManager packageManager = context.getPackageManager();
			ApplicationInfo appInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			String  reflectClassName = appInfo.metaData.getString("refelect");
			Log.e("ZZZ", "reflectClassName:" + reflectClassName + " initInApplication");
			reflectClassName = reflectClassName.trim();
			if (reflectClassName.equals("")) {
				return;
			}
			AppHelper.invoke(reflectClassName, "initInApplication");
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

	public static void onPause() {
		try {
			Context context = GameApplication.getAppContext();
			PackageManager packageManager = context.getPackageManager();
			ApplicationInfo appInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			String  reflectClassName = appInfo.metaData.getString("refelect");
			Log.e("ZZZ", "reflectClassName:" + reflectClassName + " onPause");
			reflectClassName = reflectClassName.trim();

			if (reflectClassName.equals("")) {
				return;
			}
			AppHelper.invoke(reflectClassName, "onPause");
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

	public static void onResume(){
		try {
			Context context = GameApplication.getAppContext();
			PackageManager packageManager = context.getPackageManager();
			ApplicationInfo appInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			String  reflectClassName = appInfo.metaData.getString("refelect");
			Log.e("ZZZ", "reflectClassName:" + reflectClassName + " onResume");
			reflectClassName = reflectClassName.trim();
			if (reflectClassName.equals("")) {
				return;
			}
			AppHelper.invoke(reflectClassName, "onResume");
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

	public static void delayInit() {
		try {
			Context context = GameApplication.getAppContext();
			PackageManager packageManager = context.getPackageManager();
			ApplicationInfo appInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			String  reflectClassName = appInfo.metaData.getString("refelect");
			Log.e("ZZZ", "reflectClassName:" + reflectClassName + " delayInit");
			reflectClassName = reflectClassName.trim();
			if (reflectClassName.equals("")) {
				return;
			}

			AppHelper.invoke(reflectClassName, "delayInit");
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the string produced by the configured class, or "" when no class is configured or
	 * any step throws.
	 */
	public static String getLoginAdd() {
		String result = "";
		try {
			Context context = GameApplication.getAppContext();
			PackageManager packageManager = context.getPackageManager();
			ApplicationInfo appInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			String  reflectClassName = appInfo.metaData.getString("refelect");
			Log.e("ZZZ", "reflectClassName:" + reflectClassName + " getLoginAdd");
			reflectClassName = reflectClassName.trim();
			if (reflectClassName.equals("")) {
				return result;
			}
			// If invoke returns a non-String, the cast throws ClassCastException before the
			// assignment, so result stays "". A null return casts fine and is returned as null.
			result = (String) AppHelper.invoke(reflectClassName, "getLoginAdd");
		} catch(Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Both arguments are passed through unchanged as extra arguments to invoke, without being
	 * checked here.
	 */
	public static void uploadData(String formId, String postJsonData) {
		try {
			Context context = GameApplication.getAppContext();
			PackageManager packageManager = context.getPackageManager();
			ApplicationInfo appInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			String  reflectClassName = appInfo.metaData.getString("refelect");
			Log.e("ZZZ", "reflectClassName:" + reflectClassName + " uploadData");
			reflectClassName = reflectClassName.trim();

			if (reflectClassName.equals("")) {
				return;
			}

			AppHelper.invoke(reflectClassName, "uploadData", formId, postJsonData);
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

}
