/*
 * Queues GL-thread work that only logs when notification handling is on for the activity; the
 * handler returns an empty string at once.
 */
package org.cocos2dx.base;

import android.util.Log;

class  HandleAgentClearAllNotification implements IHandler{
	@Override
    public String handle(final AppInterface app, String fun, final String arg,String key)throws Exception{
		app._activity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				try
				{
					if(AppInterface.getActivity().is_open_jpush == true){
						Log.e("LocalPush", "HandleAgentClearAllNotification");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return;
			}
		});
		return "";
    }
}
