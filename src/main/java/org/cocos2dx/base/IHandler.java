/*
 * Contract for handlers: handle gets the interface object, function name, argument string and key,
 * and returns a string or throws.
 */
package org.cocos2dx.base;

public interface IHandler {
    public String handle(AppInterface app, String fun, String arg, String key) throws Exception;
}
