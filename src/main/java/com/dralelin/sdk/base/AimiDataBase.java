package com.dralelin.sdk.base;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds a data object's fields by name; the subclasses' getters and setters read and write it.
 */
public class AimiDataBase {
    private final Map<String, Object> dataMap = new HashMap<>();

    public Map<String, Object> getDataMap() {
        return dataMap;
    }
}
