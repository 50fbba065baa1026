/*
 * Reports whether a handler is registered under the name given as the argument, answering "true"
 * or "false" as a string.
 */
package org.cocos2dx.base;

/*************************************************
 *Function: 测试接口是否定义
 *************************************************/

class HandleTest implements IHandler {
	public String handle(AppInterface app, String fun, String arg, String key) throws Exception {
		return app._handleMap.containsKey(arg) ? "true" : "false";
	}
}
