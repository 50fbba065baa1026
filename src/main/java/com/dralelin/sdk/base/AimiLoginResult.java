/*
 * Holds the description of a logged-in channel user: game appid, uid, username, channel id and
 * name, and token. Each field starts as an empty string, but the constructor overwrites all six,
 * so a field is null only if null is passed in or set later through its setter.
 */
package com.dralelin.sdk.base;

public class AimiLoginResult {
    /**游戏id*/
    private String appid = "";
    /**用户id*/
    private String uid = "";
    /**用户名*/
    private String username = "";
    /**渠道id*/
    private String channelid = "";
    /**渠道名*/
    private String channelName = "";
    /**token*/
    private String token = "";

    /**
     * channelid comes before channelName in the argument list; since both are strings, swapping
     * them compiles and silently exchanges the two fields.
     */
    public AimiLoginResult(String appid, String uid, String username, String channelid,
                            String channelName, String token) {
        this.appid = appid;
        this.uid = uid;
        this.username = username;
        this.channelName = channelName;
        this.channelid = channelid;
        this.token = token;
    }

    public String getAppid() {
        return appid;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getChannelid() {
        return channelid;
    }


    public String getChannelName() {
        return channelName;
    }

    public String getToken() {
        return token;
    }

    public void setAppid(String appid) {

        this.appid = appid;

    }

    public void setUid(String uid) {

        this.uid = uid;

    }

    public void setUsername(String username) {

        this.username = username;

    }

    public void setChannelid(String channelid) {

        this.channelid = channelid;

    }

    public void setChannelName(String channelName) {

        this.channelName = channelName;

    }

    public void setToken(String token) {

        this.token = token;

    }
}
