/*
 * Opens the argument as a URI with an ACTION_VIEW intent so the system picks an app for it. Any
 * failure, including no app to handle it, is only logged, and the caller always gets an empty
 * string.
 */
package org.cocos2dx.base;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/*************************************************
 *Function: 打开网页
 *************************************************/

class HandleOpenUrl implements IHandler {
    public String handle(AppInterface app, String fun,String arg, String key) throws Exception {
    	try {
    		Intent intent = new Intent(Intent.ACTION_VIEW);
    		Uri content_url = Uri.parse(arg);
    		intent.setData(content_url);
    		app._activity.startActivity(intent);
    	}
    	catch (Exception e) {
			Log.e("interface-handler", "HandleOpenUrl error");
		}

        return "";
    }
}
