/*
 * Maps integer plugin types to class names and creates plugin instances by reflection. It also
 * reads the SDK's asset files and manifest meta-data. Mappings come from the asset
 * aimi_plugin_config.xml through init, or from two fixed debug classes through debug;
 * initComponent then looks up the type and instantiates the class. The context field is set by
 * init or getSDKJsonData. getSDKConfigData and initComponent's Activity check both use it, so one
 * of those two setters has to run first.
 */
package com.dralelin.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.util.Xml;
import android.widget.Toast;

import com.dralelin.sdk.base.AimiSDKVersionInfo;
import com.dralelin.sdk.utils.AimiJsonUtils;
import com.dralelin.sdk.utils.AimiMetaDataUtils;
import com.dralelin.sdk.utils.AimiSDKConfigData;
import com.dralelin.sdk.utils.AimiSDKUtils;
import com.dralelin.sdk.utils.AimiStringUtils;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AimiReflectFactory {
    private static final String TAG = "MTZXSDK";
    private Context context;
    /**
     * Keyed by plugin type such as DralelinSdk.TYPE_LOGIN. A later put for the same type replaces
     * the earlier class name.
     */
    private Map<Integer, String> mPluginConfigMap = new HashMap<>();
    private static AimiReflectFactory mComponent;

    public static AimiReflectFactory getInstance() {
        if (mComponent == null) {
            mComponent = new AimiReflectFactory();
        }
        return mComponent;
    }

    private AimiReflectFactory() {
    }


    /**
     * 类名对应关系 以及 所对应插件的信息
     */
    public void debug() {
        // Overwrites any login and pay entries loaded by init, so the call order of init and debug
        // decides which classes are used.
        mPluginConfigMap.put(DralelinSdk.TYPE_LOGIN, "com.dralelin.sdk.debug.AimiDebugUser");
        mPluginConfigMap.put(DralelinSdk.TYPE_PAY, "com.dralelin.sdk.debug.AimiDebugPay");
    }

    /**
     * Returns null for an unmapped type or for any failure while loading or constructing; errors
     * are only logged. TYPE_APPLICATION is built with its no-arg constructor, and every other type
     * with a constructor taking a single Activity.
     */
    public Object initComponent(int type) {
        if (isContainClass(type) == false) {
            Log.e(TAG, "The config of the MTZXSDK is not support plugin type:" + type);
            return null;
        }
        String pluginClass = getMapValue(type);
        Log.e(TAG, "The config of the MTZXSDK is=" + pluginClass);
        try {
            Class<?> componentClass = Class.forName(pluginClass);
            if (type == DralelinSdk.TYPE_APPLICATION) {
                // An application plugin needs a public or accessible no-argument constructor;
                // NoSuchMethodException is logged and null is returned.
                return componentClass.getDeclaredConstructor().newInstance();
            } else {
                // 检查传入的参数是否为Activity类型
                if (!(context instanceof Activity)) {
                    // The check inspects the context stored by init or getSDKJsonData, but the
                    // argument passed is DralelinSdk's context. The exception thrown here is
                    // caught by the final catch, so the caller still just gets null.
                    throw new IllegalArgumentException( "传入的Context必须是Activity实例");
                }

                // 通过Activity类型参数获取构造方法
                return componentClass.getDeclaredConstructor(Activity.class).newInstance(DralelinSdk.getInstance().getContext());
            }


        } catch (ClassNotFoundException e) {
            // Each failure is only logged and falls through to return null, so callers must check
            // for null.
            e.printStackTrace();
            Log.e(TAG, "反射的类找不到 ClassNotFoundException ", e);
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "不存在Activity参数的构造方法", e);
        } catch (IllegalAccessException e) {
            Log.e(TAG, "构造方法访问权限不足", e);
        } catch (InstantiationException e) {
            Log.e(TAG, "类无法实例化（可能是抽象类）", e);
        } catch (InvocationTargetException e) {
            Log.e(TAG, "构造方法内部抛出异常", e);
        } catch (ClassCastException e) {
            Log.e(TAG, "传入的Context不是Activity类型", e);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "The config of the MTZXSDK is not support error", e);
        }
        return null;
    }

    private boolean isContainClass(int type) {
        return mPluginConfigMap.containsKey(type);
    }

    private String getMapValue(int type) {
        return mPluginConfigMap.get(type);
    }

    public void init(Context _context) {
        context = _context;
        // When the asset is empty or missing, the map is left as it was, but context has still
        // been replaced.
        String assetConfigs = AimiSDKUtils.getAssetConfigs(context, "aimi_plugin_config.xml");
        if (AimiStringUtils.isEmpty(assetConfigs)) {
            return;
        }

        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(new StringReader(assetConfigs));
            int type = parser.getEventType();
            while (type != XmlPullParser.END_DOCUMENT) {
                switch (type) {
                    case XmlPullParser.START_TAG:
                        String name = parser.getName();
                        if ("plugin".equals(name)) {
                            // Attributes are read by position, not by name: the first is the class
                            // name and the second the type number. For example, a plugin tag whose
                            // attributes are "a.b.Pay" then "2" maps 2 to a.b.Pay. A non-numeric
                            // second attribute throws NumberFormatException, which is not caught
                            // here.
                            String className = parser.getAttributeValue(0);
                            int typeValue = Integer.parseInt(parser.getAttributeValue(1));
                            // 使用 int 类型作为 Map 的键
                            mPluginConfigMap.put(typeValue, className);
                        }
                        break;
                }
                // Every parser event is visited, but only start tags named "plugin" add entries.
                type = parser.next();
            }
        } catch (XmlPullParserException e) {
            // A parse error stops reading, and entries added before the error are kept.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public AimiSDKConfigData getSDKConfigData() {
        Map<String, String> map;
        // If a key is available, the properties file is read through the AES reader with that key;
        // otherwise it is read as plain properties.
        String key = AimiSDKUtils.getKey(context);
        if (AimiStringUtils.isEmpty(key)) {
            map = AimiSDKUtils.getAssetPropConfig(context, "aimi_config.properties");
        } else {
            map = AimiSDKUtils.getAESAssetPropConfig(context, "aimi_config.properties", key);
        }
        return new AimiSDKConfigData(map);
    }

    /**
     * 判断json存在的话，取出appid和domain的值，如果存在返回SDK版本信息对象，否则返回null
     * @param context
     * @return
     */
    public AimiSDKVersionInfo getSDKJsonData(Context context) {
        // Replaces the context used by later getSDKConfigData and initComponent calls.
        this.context = context;
        String assetConfigs = AimiJsonUtils.readJsonFromAssets(context, "aimi_sdk.json");
        if (AimiStringUtils.isEmpty(assetConfigs)) {
            return null;
        }
        // The JSON asset is read again for each key. A null result is returned unless both appid
        // and domain are non-empty.
        String appId = AimiJsonUtils.getValueFromAssetsJson(context, "aimi_sdk.json", "appid");
        String domain = AimiJsonUtils.getValueFromAssetsJson(context, "aimi_sdk.json", "domain");
        AimiSDKVersionInfo sdkVersionInfo = null;
        if (!AimiStringUtils.isEmpty(appId) && !AimiStringUtils.isEmpty(domain)) {
            sdkVersionInfo = new AimiSDKVersionInfo(appId, domain);
        }
        return sdkVersionInfo;
    }

    /**
     * 获取渠道id和渠道名称，并放到配置对象中
     * @param context
     * @param configData
     * @return
     */
    public AimiSDKConfigData initChannelData(Application context, AimiSDKConfigData configData) {
        // Values come from the application's manifest meta-data. If either value is empty, a toast
        // is shown and configData is returned without channel entries.
        String channelID = AimiMetaDataUtils.getApplicationMetaData(context, "dralelin_channelid");
        String channelName = AimiMetaDataUtils.getApplicationMetaData(context, "dralelin_channelname");
        Log.e(TAG, "channelId:" + channelID + ",channelName:" + channelName);
        if (AimiStringUtils.isEmpty(channelID) || AimiStringUtils.isEmpty(channelName)) {
            Log.e(TAG, "channelID或者 channelName 不能为空 请检查！");
            Toast.makeText(context, "channelID或者 channelName 不能为空 请检查！", Toast.LENGTH_SHORT).show();
        } else {
            configData.put("channelid", channelID);
            configData.put("channelname", channelName);
        }
        return configData;
    }

    /**
     * Returns true only when the plugin XML asset has content; it does not parse or validate the
     * XML.
     */
    public Boolean getSDKConfigXml(Context context) {
        String assetConfigs = AimiSDKUtils.getAssetConfigs(context, "aimi_plugin_config.xml");
        if (AimiStringUtils.isEmpty(assetConfigs)) {
            return false;
        } else {
            return true;
        }
    }
}
