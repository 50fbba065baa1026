/*
 * Blocks the calling thread for five seconds, then returns an empty string.
 */
package org.cocos2dx.base;

import android.os.SystemClock;

class HandleCountlyNativeCrash implements IHandler {
	@Override
	public String handle(final AppInterface app, String fun, final String arg, String key) throws Exception {
		SystemClock.sleep(5000);
		return "";
	}
}
