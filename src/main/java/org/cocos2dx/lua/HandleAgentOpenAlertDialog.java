/*
 * Posts a runnable with an empty body to the UI thread and returns an empty string straight away.
 */
package org.cocos2dx.lua;

import org.cocos2dx.base.AppInterface;
import org.cocos2dx.base.IHandler;

public class HandleAgentOpenAlertDialog implements IHandler {
	@Override
	public String handle(AppInterface appInterface, String fun, String arg, String key) throws Exception 
	{
		appInterface._activity.runOnUiThread(new Runnable() {
			@Override
			public void run() 
			{
			}
		});	
		return "";
	}
}
