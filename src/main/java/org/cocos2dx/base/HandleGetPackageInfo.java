/*
 * Builds a JSON description of the installed app: versionCode as version, versionName as vername,
 * a config object holding the platform string as agent_id plus init_url, a numeric game_id and a
 * sub_id. sub_id comes from the APP_ID manifest meta-data when the platform is "youlongx" and from
 * the productKey string otherwise. A failure while reading sub_id is only printed, so the JSON is
 * still returned without that key.
 */
package org.cocos2dx.base;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.veldalia.hmdzy2.R;

import org.json.JSONObject;

class HandleGetPackageInfo implements IHandler {
	public String handle(AppInterface app, String fun, String arg, String key) throws Exception {
		JSONObject json = new JSONObject();
		String package_name = app._activity.getPackageName();
		PackageManager pack_manager =  app._activity.getPackageManager();
		PackageInfo package_info = pack_manager.getPackageInfo(package_name, 0);

		json.put("version", package_info.versionCode);
		json.put("vername", package_info.versionName);
		JSONObject config = new JSONObject();

        ApplicationInfo appInfo = pack_manager.getApplicationInfo(package_name, PackageManager.GET_META_DATA);

		String platform=app._activity.getString(R.string.platform);
		config.put("agent_id",platform);
		config.put("init_url", app._activity.getString(R.string.userlogin_url));

		json.put("config", config);
        // Not inside the try: a game_id that is not a number makes handle throw.
        json.put("game_id",Integer.parseInt(app._activity.getString(R.string.game_id)));

		Log.d("getpackageInfo",platform);
		try
		{
       		if (platform.equals("youlongx"))
       		{
       			// metaData is null when the manifest has no meta-data, which lands in the catch; a
       			// missing APP_ID reads as 0.
       			int app_id = appInfo.metaData.getInt("APP_ID");
       			Log.d("getpackageInfo app_id",String.valueOf(app_id));
        		json.put("sub_id",app_id);
         	}
			else if (platform.equals("quick"))
			{
				String product_key=app._activity.getString(R.string.productKey);
				Log.d("getpackageInfo app_id",product_key);
        		json.put("sub_id",product_key);
			}

			else
			{
				String product_key=app._activity.getString(R.string.productKey);
				Log.d("getpackageInfo app_id",product_key);
        		json.put("sub_id",product_key);
			}
		}
		catch (Exception e) {
		  	e.printStackTrace();
		}
		return json.toString();
	}
}
