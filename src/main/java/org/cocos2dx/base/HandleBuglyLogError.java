package org.cocos2dx.base;

import com.tencent.bugly.crashreport.BuglyLog;

class  HandleBuglyLogError implements IHandler{
	@Override
    public String handle(final AppInterface app, String fun, final String arg,String key)throws Exception {
		// Logs arg at error level. Always returns "".
		BuglyLog.e("BuglyLog", arg);
		return "";
	}
}
