/*
 * Returns the interface object's getNetState value as a decimal string.
 */
package org.cocos2dx.base;

class HandleGetNetState implements IHandler {
	public String handle(AppInterface app, String fun, String arg, String key) throws Exception {
		return Integer.toString(app.getNetState());
	}
}
