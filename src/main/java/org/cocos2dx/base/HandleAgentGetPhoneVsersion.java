/*
 * Returns the Android release string from Build.VERSION and ignores every argument.
 */
package org.cocos2dx.base;

import android.os.Build;

class  HandleAgentGetPhoneVsersion implements IHandler{
    @Override
    public String handle(final AppInterface app, String fun, final String arg,String key)throws Exception{
        return android.os.Build.VERSION.RELEASE;//5.1.1
    }
}
