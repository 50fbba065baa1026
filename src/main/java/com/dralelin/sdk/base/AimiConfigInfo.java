/*
 * Lazily created singleton holding the SDK version string that AimiSDKVersionInfo.getVersion
 * reads.
 */
package com.dralelin.sdk.base;

/**
 * @des  负责版本控制
 */
public class AimiConfigInfo {
    private static AimiConfigInfo configInfo;
    private String aimiSDKVersion = "1.0.6";

    public static AimiConfigInfo getInstance() {
        if (configInfo == null) {
            configInfo = new AimiConfigInfo();
        }
        return configInfo;
    }


    /**
     * 获取SDK版本号
     */
    public String getAimiSDKVersion(){
        return aimiSDKVersion;
    }
}
