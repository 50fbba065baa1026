package org.cocos2dx.base;

import com.tencent.bugly.crashreport.BuglyLog;

class  HandleBuglyLogError implements IHandler{
	@Override
    public String handle(final AppInterface app, String arg0, final String arg1,String arg2)throws Exception {
		// Logs arg1 at error level. Always returns "".
		BuglyLog.e("BuglyLog", arg1);
		return "";
	}
}
