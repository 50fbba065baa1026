/*
 * Holds appid, appkey and server address fields, and reads its version from AimiConfigInfo.
 */
package com.dralelin.sdk.base;

/**
 * @des SDK版本信息
 */
public class AimiSDKVersionInfo {
    /**appid*/
    public String appid = "";
    /**appkey*/
    public String appkey = "";
    /**版本号*/
    private String version = "";

    /**服务器地址*/
    public String gateUrl = "";

    public AimiSDKVersionInfo(){}

    public AimiSDKVersionInfo(String appid, String gateUrl){
        this.appid = appid;
        this.appkey = "YOUR_APP_KEY";
        this.gateUrl = gateUrl;
    }

    public String getVersion(){
        // Copies the current AimiConfigInfo version into the version field on each call, so the
        // field stays empty until getVersion is first called.
        return version = AimiConfigInfo.getInstance().getAimiSDKVersion();
    }


}
