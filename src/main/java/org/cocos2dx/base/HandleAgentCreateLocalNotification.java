/*
 * On the GL thread, when notification handling is on, it logs the request and parses it; the
 * handler returns an empty string before that work runs.
 */
package org.cocos2dx.base;

import android.util.Log;

import org.json.JSONObject;

class  HandleAgentCreateLocalNotification implements IHandler{
	@Override
    public String handle(final AppInterface app, String fun, final String arg,String key)throws Exception{
		app._activity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				try
				{
					// arg 为包含 id、title、content、delay 的 JSON 字符串
					if(AppInterface.getActivity().is_open_jpush == true)
					{
						Log.e("LocalPush", "HandleAgentCreateLocalNotification");

						JSONObject reader = new JSONObject(arg);
						// id and delay come in as JSON strings and are parsed to int; a missing
						// key or non-numeric value throws and is printed by the catch.
						int id_ = Integer.parseInt(reader.getString("id"));
						String title = reader.getString("title");
						String content = reader.getString("content");
						int delay = Integer.parseInt(reader.getString("delay"));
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
