package com.dralelin.sdk.utils;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class AimiJsonUtils {
    /**
     * The asset's text, or null when it is missing.
     */
    public static String readJsonFromAssets(Context context, String fileName) {
        return AimiSDKUtils.getAssetConfigs(context, fileName);
    }

    /**
     * One top-level value of the asset's JSON object as text; null when the asset, its JSON or the
     * key is missing.
     */
    public static String getValueFromAssetsJson(Context context, String fileName, String key) {
        try {
            String json = readJsonFromAssets(context, fileName);
            if (AimiStringUtils.isEmpty(json)) {
                return null;
            }
            JSONObject jsonObject = new JSONObject(json);
            return jsonObject.has(key) ? jsonObject.getString(key) : null;
        } catch (Exception e) {
            Log.e("MTZXSDK", "read " + fileName + " failed", e);
            return null;
        }
    }
}
