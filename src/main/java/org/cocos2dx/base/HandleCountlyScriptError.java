package org.cocos2dx.base;

import android.os.SystemClock;

class HandleCountlyScriptError implements IHandler {
	@Override
	public String handle(final AppInterface app, String arg0, final String arg1, String arg2) throws Exception {
		// Blocks the calling thread for five seconds, then returns an empty string.
		SystemClock.sleep(5000);
		return "";
	}
}
