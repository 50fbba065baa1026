package org.cocos2dx.base;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The engine's native half of the bridge: records what AppInterface hands to the game's scripts.
 */
@Implements(AppInterface.class)
public class ShadowAppInterface {
    /** Each call as {fun, key, msg}, oldest first. */
    public static final List<String[]> calls = new ArrayList<>();

    @Implementation
    protected static void jsonCallback(String fun, String key, String msg) {
        calls.add(new String[]{fun, key, msg});
    }

    /** The msg of the latest call to fun, or null. */
    public static String last(String fun) {
        for (int i = calls.size() - 1; i >= 0; i--) {
            if (calls.get(i)[0].equals(fun)) {
                return calls.get(i)[2];
            }
        }
        return null;
    }
}
