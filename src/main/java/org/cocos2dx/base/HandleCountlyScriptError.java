package org.cocos2dx.base;

class HandleCountlyScriptError implements IHandler {
	@Override
	public String handle(final AppInterface app, String arg0, final String arg1, String arg2) throws Exception {
		// Ignores its arguments and always returns an empty string.
		return "";
	}
}
