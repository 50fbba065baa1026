/** Stand-in for the QuickSDK channel SDK, which no registry serves: channel extras config. */
package com.quicksdk;

public class Extend {
    private static final Extend INSTANCE = new Extend();

    private Extend() {
    }

    public static Extend getInstance() {
        return INSTANCE;
    }

    /** Returns the value set with QuickSDK.setExtrasConfig, or null. */
    public String getExtrasConfig(String key) {
        return QuickSDK.getInstance().getExtra(key);
    }
}
