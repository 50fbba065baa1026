/*
 * On the UI thread, reads the app's "xt_ch" meta-data and calls AppActivity.initSdk only when the
 * value equals "xm". The empty string is returned before that work runs.
 */
package org.cocos2dx.lua;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import org.cocos2dx.base.AppInterface;
import org.cocos2dx.base.IHandler;

class HandleReqInitSdk implements IHandler {
	@Override
	public String handle(AppInterface appInterface, String fun, String arg, String key) throws Exception {
		appInterface._activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AppActivity activity = (AppActivity) AppInterface.getActivity();

				try {
					ApplicationInfo info = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
					// A missing meta-data bundle or key throws an exception, which the catch below
					// prints, so initSdk is skipped.
					String xt_channel = info.metaData.getString("xt_ch");

					boolean isNeedInitSdk = xt_channel.equals("xm");// 小米需要在这里初始化sdk，其他渠道不需要。

					Log.d("HandleReqInitSdk","initsdk");
					if(isNeedInitSdk)
					{
						activity.initSdk();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}

			}
		});	
		return "";
	}
}
