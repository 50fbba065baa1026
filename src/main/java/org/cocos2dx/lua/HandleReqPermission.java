/*
 * On the UI thread, reads the app's "xt_ch" meta-data and calls AppActivity.requestPermission only
 * for the values "hw" and "xm". The empty string is returned before that work runs.
 */
package org.cocos2dx.lua;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import org.cocos2dx.base.AppInterface;
import org.cocos2dx.base.IHandler;

class HandleReqPermission implements IHandler {
	@Override
	public String handle(AppInterface appInterface, String fun, String arg, String key) throws Exception 
	{
		appInterface._activity.runOnUiThread(new Runnable() {
			@Override
			public void run() 
			{
				AppActivity activity = (AppActivity) AppInterface.getActivity();
				try {
			        ApplicationInfo info = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
			        // A missing meta-data bundle or key throws an exception, which the catch
			        // prints, so no permission is requested.
			        String channel = info.metaData.getString("xt_ch");

			       // 仅华为和小米渠道在此请求权限
			       boolean needRequestPermission = channel.equals("hw")||channel.equals("xm");
			       if(needRequestPermission){
					   activity.requestPermission();
			       }
				} catch (Exception ex) 
				{
			        ex.printStackTrace();
			    }
			}
		});
		
		return "";
	}
}
