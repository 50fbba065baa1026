/*
 * Sends three signed HTTP POSTs to the SDK server and turns each reply into callbacks on the
 * DralelinSdk singleton: login or account-switch authentication, order placement before a channel
 * payment, and role reporting. Every request carries appid, channel-id and channel-name headers
 * plus a "signature" header. The signature is the lowercase MD5 of the body parameters sorted by
 * key, joined as key=value with '&', with the appkey appended. Outcomes arrive asynchronously
 * through IHttpClientListener, so the return values say nothing about success. getOrderAndPay and
 * submitRole read the login result that a successful auth stores, so auth has to complete first.
 */
package com.dralelin.sdk;

import android.app.Activity;
import android.util.Log;

import com.dralelin.sdk.base.AimiLoginResult;
import com.dralelin.sdk.base.AimiPayParams;
import com.dralelin.sdk.base.AimiPayResult;
import com.dralelin.sdk.base.AimiRoleData;
import com.dralelin.sdk.http.HttpClient;
import com.dralelin.sdk.http.IHttpClientListener;
import com.dralelin.sdk.utils.AimiLogToFileUtil;
import com.dralelin.sdk.utils.AimiMD5Util;
import com.dralelin.sdk.utils.AimiStringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class AimiProxy {
    private final static String TAG = "MTZXSDK";
    /**
     * Created lazily by getInstance on first use; the class keeps no other state, and everything
     * else comes from DralelinSdk on each call.
     */
    private static AimiProxy mComponent;

    public static AimiProxy getInstance() {
        if (mComponent == null) {
            mComponent = new AimiProxy();
        }
        return mComponent;
    }

    /**
     * data is both signed and sent as the request body. authType picks the callbacks: "login" uses
     * onResult and onLoginResult, while "switch_login" uses onSwitchAccountResult. Any other value
     * sends the request but reports nothing.
     */
    protected String auth(Map<String, String> data, Activity mContext, String authType) {
        String urlStr = DralelinSdk.getInstance().getSDKVersionInfo().gateUrl + "/Mtapp/login";
        Map<String, String> header = new HashMap<>();
        header.put("appid", DralelinSdk.getInstance().getSDKVersionInfo().appid);
        header.put("channel-id", DralelinSdk.getInstance().getCurrChannel());
        header.put("channel-name", DralelinSdk.getInstance().getCurrChannelName());
        // TreeMap orders keys by natural String order, so the server can rebuild the same string;
        // for example, {b=2, a=1} becomes "a=1&b=2". A null value is appended as the text "null".
        Map<String, String> treeMap = new TreeMap<>(data);
        StringBuilder sb = new StringBuilder();
        for (String item : treeMap.keySet()) {
            sb.append(item).append("=").append(treeMap.get(item)).append("&");
        }
        // Drops the trailing '&'. If data is empty, sb is empty and substring(0, -1) throws
        // StringIndexOutOfBoundsException before any request is sent.
        String sign1 = sb.toString().substring(0, sb.toString().length() - 1);
        String appKey = DralelinSdk.getInstance().getSDKVersionInfo().appkey;
        // The appkey is appended with no separator, for example "a=1&b=2" followed directly by the
        // key, and the whole string is hashed.
        String signKey = sign1 + appKey;

        String sign = AimiMD5Util.getMD5String(signKey).toLowerCase();
        header.put("signature", sign);
        HttpClient.getInstance().post(urlStr, data, header, new IHttpClientListener() {
            @Override
            public void onSuccess(String response) {
                AimiLogToFileUtil.writeLog(TAG, "auth " + "登录获取成功！");
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getInt throws JSONException if "code" is missing or not numeric, which leads
                    // to the failure branch in the catch below.
                    int code = jsonObject.getInt("code");
                    // Only code 0 counts as success. If any of the six data fields is missing,
                    // getString throws and the catch reports a failure instead.
                    if (code == 0) {
                        AimiLogToFileUtil.writeLog(TAG, "auth " + "登录结果成功！");
                        JSONObject joData = jsonObject.getJSONObject("data");
                        String appid = joData.getString("appid");
                        String uid = joData.getString("uid");
                        String username = joData.getString("username");
                        String token = joData.getString("token");
                        String channelid = joData.getString("channel_id");
                        String channelName = joData.getString("channel_name");
                        // A normal login stores the result in both DralelinSdk and AimiSdkAccount.
                        // It reports code 4 before handing the result to onLoginResult.
                        if (authType.equals("login")) {
                            final AimiLoginResult loginRet = new AimiLoginResult(appid, uid, username, channelid, channelName,token);
                            DralelinSdk.getInstance().setLoginResult(loginRet);
                            DralelinSdk.getInstance().onResult(4, "登录成功");
                            DralelinSdk.getInstance().onLoginResult(loginRet);
                            AimiSdkAccount.getInstance().setLoginResult(loginRet);
                        } else if (authType.equals("switch_login")) {
                            final AimiLoginResult loginRet = new AimiLoginResult(appid, uid, username, channelid, channelName,token);
                            DralelinSdk.getInstance().setLoginResult(loginRet);
                            DralelinSdk.getInstance().onSwitchAccountResult(27, loginRet, "切换账号重新登录成功");
                        }
                    } else {
                        //登录失败
                        if (authType.equals("login")) {
                            // Appends the server's "msg". If "msg" is absent, getString throws
                            // before onResult runs, so the catch sends the generic code 5 message
                            // once.
                            DralelinSdk.getInstance().onResult(5, "登录失败 error=" + jsonObject.getString("msg"));
                        } else if (authType.equals("switch_login")) {
                            DralelinSdk.getInstance().onSwitchAccountResult(29, null, "切换账号重新登录失败");
                        }
                    }
                } catch (Exception e) {
                    // Also runs if a listener called above throws. In that case a success callback
                    // may already have fired before this failure callback.
                    if (authType.equals("login")) {
                        DralelinSdk.getInstance().onResult(5, "登录失败 出错啦 请联系管理员 -1");
                    } else if (authType.equals("switch_login")) {
                        DralelinSdk.getInstance().onSwitchAccountResult(29, null, "切换账号重新登录出错");
                    }
                    Log.e(TAG, "登录报错", e);
                    AimiLogToFileUtil.writeLog(TAG, "auth " + "登录报错！" + e.toString());
                }
            }

            @Override
            public void onFail() {
                Log.e(TAG, "auth onFail");
                if (authType.equals("login")) {
                    DralelinSdk.getInstance().onResult(5, "登录请求失败  请联系管理员 -2");
                } else if (authType.equals("switch_login")) {
                    DralelinSdk.getInstance().onSwitchAccountResult(29, null, "切换账号重新登录请求失败");
                }
                AimiLogToFileUtil.writeLog(TAG, "auth " + "接口请求失败 -2！");
            }
        });
        // Always null; results reach the game only through the DralelinSdk callbacks.
        return null;
    }

    /**
     * Places a server order and, on success, starts the channel payment through pay. Only
     * payParams and orderUrl feed the request.
     */
    protected String getOrderAndPay(AimiRoleData aimiRoleData, Activity mContext, AimiPayParams payParams, String orderUrl, AimiIPay pay) {
        String urlStr = orderUrl + "/Mtapp/placeOrderV1";
        Map<String, String> header = new HashMap<>();
        header.put("appid", DralelinSdk.getInstance().getSDKVersionInfo().appid);
        header.put("channel-id", DralelinSdk.getInstance().getCurrChannel());
        header.put("channel-name", DralelinSdk.getInstance().getCurrChannelName());
        Map<String, String> map = new HashMap<>();
        map.put("appid", DralelinSdk.getInstance().getSDKVersionInfo().appid);
        // getLoginResult() is dereferenced directly, so calling this before a successful login
        // throws NullPointerException in the caller's thread.
        map.put("username", DralelinSdk.getInstance().getLoginResult().getUsername());
        map.put("channel", DralelinSdk.getInstance().getLoginResult().getChannelid());
        map.put("amount", payParams.getAmount());
        map.put("roleid", payParams.getRoleid());
        map.put("rolename", payParams.getRolename());
        map.put("serverid", payParams.getServerid());
        map.put("servername", payParams.getServername());
        map.put("productid", payParams.getProductid());
        map.put("productname", payParams.getProductname());
        map.put("remarks", payParams.getRemarks());
        map.put("paytoken", payParams.getPaytoken());
        map.put("role_create_time", payParams.getRoleCreateTime());
        // Signed the same way as auth, over all thirteen body parameters.
        Map<String, String> treeMap = new TreeMap<>(map);
        StringBuilder sb = new StringBuilder();
        for (String item : treeMap.keySet()) {
            sb.append(item).append("=").append(treeMap.get(item)).append("&");
        }
        String sign1 = sb.toString().substring(0, sb.toString().length() - 1);
        String appKey = DralelinSdk.getInstance().getSDKVersionInfo().appkey;
        String signKey = sign1 + appKey;

        String sign = AimiMD5Util.getMD5String(signKey).toLowerCase();
        header.put("signature", sign);
        HttpClient.getInstance().post(urlStr, map, header, new IHttpClientListener() {
            @Override
            public void onSuccess(String response) {
                Log.e(TAG, "getOrderAndPay1:" + response);
                Log.e(TAG, "下单获取结果成功");
                AimiLogToFileUtil.writeLog(TAG, "getOrderAndPay " + "下单获取结果成功！");
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        Log.e(TAG, "下单获取成功");
                        AimiLogToFileUtil.writeLog(TAG, "getOrderAndPay " + "下单获取成功！");
                        JSONObject joData = jsonObject.getJSONObject("data");
                        // The server's timestamp, orderid and sign are written into the caller's
                        // payParams object, which is then passed on to pay.pay.
                        String timestamp = joData.getString("timestamp");
                        String orderid = joData.getString("orderid");
                        String sign = joData.getString("sign");
                        payParams.setTimestamp(timestamp);
                        payParams.setOrderid(orderid);
                        payParams.setSign(sign);
                        // pay.pay is handed to runMainThread instead of running inside this HTTP
                        // callback.
                        DralelinSdk.getInstance().runMainThread(new Runnable() {
                            @Override
                            public void run() {
                                pay.pay(payParams);
                            }
                        });
                    } else {
                        // A non-zero code, a parse error or a request failure all report code 11
                        // through onPayResult; pay.pay is not called in these cases.
                        DralelinSdk.getInstance().onPayResult(new AimiPayResult(11, "下单获取失败"));
                    }
                } catch (Exception e) {
                    DralelinSdk.getInstance().onPayResult(new AimiPayResult(11, "下单获取出错 请联系管理员"));
                    Log.e(TAG, "下单获取解析出错", e);
                    AimiLogToFileUtil.writeLog(TAG, "下单获取解析出错！" + e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail() {
                Log.e(TAG, "auth onFail");
                DralelinSdk.getInstance().onPayResult(new AimiPayResult(11, "下单请求出错啦 请联系管理员"));
            }
        });
        return null;
    }

    /**
     * Returns "" when a precondition fails and no request is made, and null once the request has
     * been sent.
     */
    protected String submitRole(AimiRoleData roleData, Activity mContext, String gateurl) {
        String urlStr = gateurl + "/Mtapp/reportRole";
        // Requires a stored login result with a non-empty uid, plus a current channel id and
        // channel name.
        if (DralelinSdk.getInstance().getLoginResult() == null || AimiStringUtils.isEmpty(DralelinSdk.getInstance().getLoginResult().getUid())) {
            Log.e(TAG, "角色上报失败 ,uid为空");
            AimiLogToFileUtil.writeLog(TAG, "角色上报失败,uid为空");
            return "";
        }
        if (AimiStringUtils.isEmpty(DralelinSdk.getInstance().getCurrChannel())) {
            Log.e(TAG, "角色上报失败,channelID为空");
            AimiLogToFileUtil.writeLog(TAG, "角色上报失败,channelID为空");
            return "";
        }
        if (AimiStringUtils.isEmpty(DralelinSdk.getInstance().getCurrChannelName())) {
            Log.e(TAG, "角色上报失败,channelName为空");
            AimiLogToFileUtil.writeLog(TAG, "角色上报失败,channelName为空");
            return "";
        }
        Map<String, String> header = new HashMap<>();
        header.put("appid", DralelinSdk.getInstance().getSDKVersionInfo().appid);
        header.put("channel-id", DralelinSdk.getInstance().getCurrChannel());
        header.put("channel-name", DralelinSdk.getInstance().getCurrChannelName());
        // These body keys use underscores (app_id, role_id, server_id), unlike the order request.
        // The signature covers exactly these names.
        Map<String, String> map = new HashMap<>();
        map.put("app_id", DralelinSdk.getInstance().getSDKVersionInfo().appid);
        map.put("type", roleData.getRoleType());
        map.put("uid", DralelinSdk.getInstance().getLoginResult().getUid());
        map.put("username", DralelinSdk.getInstance().getLoginResult().getUsername());
        map.put("channel", DralelinSdk.getInstance().getLoginResult().getChannelid());
        map.put("channel_name", DralelinSdk.getInstance().getLoginResult().getChannelName());
        map.put("role_create_time", roleData.getRoleCreateTime());
        map.put("role_id", roleData.getRoleId());
        map.put("role_name", roleData.getRoleName());
        map.put("server_id", roleData.getServerId());
        map.put("server_name", roleData.getServerName());
        map.put("level", roleData.getLevel());
        map.put("zs", roleData.getZs());
        map.put("vip", roleData.getVip());
        map.put("power", roleData.getPower());
        map.put("job", roleData.getJob());
        map.put("sex", roleData.getSex());
        map.put("balance", roleData.getBalance());
        map.put("party_name", roleData.getPartyName());
        Map<String, String> treeMap = new TreeMap<>(map);
        StringBuilder sb = new StringBuilder();
        for (String item : treeMap.keySet()) {
            sb.append(item).append("=").append(treeMap.get(item)).append("&");
        }
        String sign1 = sb.toString().substring(0, sb.toString().length() - 1);

        String appKey = DralelinSdk.getInstance().getSDKVersionInfo().appkey;
        String signKey = sign1 + appKey;
        // Logs the sorted parameter string before the appkey is appended.
        Log.e(TAG, "submitRole sign1：" + sign1);
        String sign = AimiMD5Util.getMD5String(signKey).toLowerCase();
        header.put("signature", sign);
        // The report outcome is only logged; no SDK callback is fired for success or failure.
        HttpClient.getInstance().post(urlStr, map, header, new IHttpClientListener() {
            @Override
            public void onSuccess(String response) {
                Log.e(TAG, "submitRole:" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        Log.e(TAG, "角色上报成功");
                        AimiLogToFileUtil.writeLog(TAG, "角色上报成功！");
                    } else {
                        Log.e(TAG, "角色上报失败");
                        AimiLogToFileUtil.writeLog(TAG, "角色上报失败！");
                    }
                } catch (Exception e) {
                    Log.e(TAG, "角色上报解析报错", e);
                    AimiLogToFileUtil.writeLog(TAG, "角色上报解析报错！" + e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail() {
                Log.e(TAG, "submitRole onFail");
                AimiLogToFileUtil.writeLog(TAG, "角色上报请求失败！");
            }
        });
        return null;
    }
}
