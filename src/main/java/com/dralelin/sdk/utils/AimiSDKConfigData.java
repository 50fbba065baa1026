package com.dralelin.sdk.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's settings: aimi_config.properties, plus the channel id and name from the manifest.
 */
public class AimiSDKConfigData {
    private final Map<String, String> configs = new HashMap<>();

    public AimiSDKConfigData(Map<String, String> map) {
        if (map != null) {
            configs.putAll(map);
        }
    }

    public boolean contains(String key) {
        return configs.containsKey(key);
    }

    /**
     * null when the key is absent.
     */
    public String getString(String key) {
        return configs.get(key);
    }

    public void put(String key, String value) {
        configs.put(key, value);
    }
}
