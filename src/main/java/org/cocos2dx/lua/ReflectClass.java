package org.cocos2dx.lua;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import org.cocos2dx.base.AppHelper;

/**
 * Forwards lifecycle and data calls to a class named by the "refelect" application meta-data.
 * Every method here prints and swallows its exceptions.
 */
public class ReflectClass {
	//初始化
	public static void initInActivity() {
		try {
			Context context = GameApplication.getAppContext();
			PackageManager localPackageManager = context.getPackageManager();
			ApplicationInfo localApplicationInfo = localPackageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// This is null when the key or the whole meta-data block is absent. trim() then
			// throws, and the catch below ends the call quietly.
			String  refelectClassName = localApplicationInfo.metaData.getString("refelect");
			Log.e("ZZZ", "refelectClassName:" + refelectClassName + " initInActivity");
			refelectClassName = refelectClassName.trim();
			// A blank or whitespace-only name turns forwarding off.
			if (refelectClassName.equals("")) {
				return;
			}
			AppHelper.invoke(refelectClassName, "initInActivity");
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This is the same lookup as initInActivity; only the forwarded method name differs.
	 */
	public static void initInApplication() {
		try {
			Context context = GameApplication.getAppContext();
			PackageManager localPackageManager = context.getPackageManager();
			ApplicationInfo localApplicationInfo = localPackageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			String  refelectClassName = localApplicationInfo.metaData.getString("refelect");
			Log.e("ZZZ", "refelectClassName:" + refelectClassName + " initInApplication");
			refelectClassName = refelectClassName.trim();
			if (refelectClassName.equals("")) {
				return;
			}
			AppHelper.invoke(refelectClassName, "initInApplication");
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

	public static void onPause() {
		try {
			Context context = GameApplication.getAppContext();
			PackageManager localPackageManager = context.getPackageManager();
			ApplicationInfo localApplicationInfo = localPackageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			String  refelectClassName = localApplicationInfo.metaData.getString("refelect");
			Log.e("ZZZ", "refelectClassName:" + refelectClassName + " onPause");
			refelectClassName = refelectClassName.trim();

			if (refelectClassName.equals("")) {
				return;
			}
			AppHelper.invoke(refelectClassName, "onPause");
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

	public static void onResume(){
		try {
			Context context = GameApplication.getAppContext();
			PackageManager localPackageManager = context.getPackageManager();
			ApplicationInfo localApplicationInfo = localPackageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			String  refelectClassName = localApplicationInfo.metaData.getString("refelect");
			Log.e("ZZZ", "refelectClassName:" + refelectClassName + " onResume");
			refelectClassName = refelectClassName.trim();
			if (refelectClassName.equals("")) {
				return;
			}
			AppHelper.invoke(refelectClassName, "onResume");
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

	public static void delayInit() {
		try {
			Context context = GameApplication.getAppContext();
			PackageManager localPackageManager = context.getPackageManager();
			ApplicationInfo localApplicationInfo = localPackageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			String  refelectClassName = localApplicationInfo.metaData.getString("refelect");
			Log.e("ZZZ", "refelectClassName:" + refelectClassName + " delayInit");
			refelectClassName = refelectClassName.trim();
			if (refelectClassName.equals("")) {
				return;
			}

			AppHelper.invoke(refelectClassName, "delayInit");
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

	public static String getLoginAdd() {
		// Stays "" when the name is blank or any step throws.
		String result = "";
		try {
			Context context = GameApplication.getAppContext();
			PackageManager localPackageManager = context.getPackageManager();
			ApplicationInfo localApplicationInfo = localPackageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			String  refelectClassName = localApplicationInfo.metaData.getString("refelect");
			Log.e("ZZZ", "refelectClassName:" + refelectClassName + " getLoginAdd");
			refelectClassName = refelectClassName.trim();
			if (refelectClassName.equals("")) {
				return result;
			}
			Object resultObject = AppHelper.invoke(refelectClassName, "getLoginAdd");
			// A non-String return fails the cast and leaves "". A null return is passed back as
			// null.
			result = (String)resultObject;
		} catch(Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Both arguments are passed through as given, with no checks here.
	 */
	public static void uploadData(String formId, String postJsonData) {
		try {
			Context context = GameApplication.getAppContext();
			PackageManager localPackageManager = context.getPackageManager();
			ApplicationInfo localApplicationInfo = localPackageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			String  refelectClassName = localApplicationInfo.metaData.getString("refelect");
			Log.e("ZZZ", "refelectClassName:" + refelectClassName + " uploadData");
			refelectClassName = refelectClassName.trim();

			if (refelectClassName.equals("")) {
				return;
			}

			AppHelper.invoke(refelectClassName, "uploadData", formId, postJsonData);
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

}
