/*
 * Returns the battery level held on the interface object as a decimal string.
 */
package org.cocos2dx.base;

class HandleGetBatteryLevel implements IHandler {
    public String handle(AppInterface app, String fun, String arg, String key) throws Exception {
        return Integer.toString(app._batteryLevel);
    }
}
