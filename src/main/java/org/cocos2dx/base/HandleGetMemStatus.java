/*
 * Asks the activity manager about the app's own process and returns JSON with total PSS, total
 * shared dirty and total private dirty memory in kilobytes, under the keys pss, rss and uss.
 */
package org.cocos2dx.base;

import android.os.Debug;

import org.json.JSONObject;

class HandleGetMemStatus implements IHandler {
    public String handle(AppInterface app, String fun, String arg, String key) throws Exception {
        JSONObject json = new JSONObject();
        int [] pids = new int [] { app._myPid };
        Debug.MemoryInfo minfo = app._activityMgr.getProcessMemoryInfo(pids)[0];

        json.put("pss", minfo.getTotalPss());
        json.put("rss", minfo.getTotalSharedDirty());
        json.put("uss", minfo.getTotalPrivateDirty());

        return json.toString();
    }
}
