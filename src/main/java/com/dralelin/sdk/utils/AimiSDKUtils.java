package com.dralelin.sdk.utils;

import android.content.Context;
import android.util.Log;

import com.dralelin.sdk.http.utils.HttpUtils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class AimiSDKUtils {
    private static final String TAG = "MTZXSDK";
    /**
     * Application meta-data that names the key of an encrypted aimi_config.properties.
     */
    private static final String KEY_META_DATA = "aimi_config_key";
    /**
     * Nothing to set up: each read below takes its own context.
     */
    public static void init(Context context) {
    }

    /**
     * The asset's whole text as UTF-8, or null when it cannot be read.
     */
    public static String getAssetConfigs(Context context, String fileName) {
        try {
            return HttpUtils.parseHttpResponse(context.getAssets().open(fileName));
        } catch (Exception e) {
            Log.e(TAG, "asset " + fileName + " not found");
            return null;
        }
    }

    /**
     * The key of an encrypted config, or "" when the app ships none (the config is then plain).
     */
    public static String getKey(Context context) {
        String key = AimiMetaDataUtils.getApplicationMetaData(context, KEY_META_DATA);
        return key == null ? "" : key;
    }

    /**
     * A plain properties asset as a map; empty when it cannot be read.
     */
    public static Map<String, String> getAssetPropConfig(Context context, String fileName) {
        Map<String, String> map = new HashMap<>();
        try (InputStream is = context.getAssets().open(fileName)) {
            Properties properties = new Properties();
            properties.load(new InputStreamReader(is, StandardCharsets.UTF_8));
            for (String name : properties.stringPropertyNames()) {
                map.put(name, properties.getProperty(name).trim());
            }
        } catch (Exception e) {
            Log.e(TAG, "asset " + fileName + " not found");
        }
        return map;
    }

    /**
     * An encrypted config is not read in this build: it answers an empty map, so the SDK reports
     * its init as failed.
     */
    public static Map<String, String> getAESAssetPropConfig(Context context, String fileName, String key) {
        Log.e(TAG, "encrypted " + fileName + " is not supported");
        return new HashMap<>();
    }
}
