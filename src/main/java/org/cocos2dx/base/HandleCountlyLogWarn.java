/*
 * Returns an empty string straight away without reading any argument.
 */
package org.cocos2dx.base;

class  HandleCountlyLogWarn implements IHandler{
	@Override
    public String handle(final AppInterface app, String fun, final String arg,String key)throws Exception{
		return "";
	}
}
