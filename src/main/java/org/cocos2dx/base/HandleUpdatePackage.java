/*
 * Starts ServicePackageUpdate from the UI thread, passing the raw argument string as the "arg"
 * extra. Errors in starting it are only printed, and the caller always gets an empty string right
 * away.
 */
package org.cocos2dx.base;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/*************************************************
 *Function: 启动包更新服务
 *************************************************/

class HandleUpdatePackage implements IHandler {
	public String handle(final AppInterface app,final String fun, final String arg, String key)
		throws Exception 
	{
        app._activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    Context context = app._activity.getApplicationContext();
                    Intent intent = new Intent(context, ServicePackageUpdate.class);
                    intent.putExtra("arg", arg);
                    context.startService(intent);
                    Log.i("interface-handler", "HandleUpdatePackage " + ServicePackageUpdate.class);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
        });


		return "";
	}
}
