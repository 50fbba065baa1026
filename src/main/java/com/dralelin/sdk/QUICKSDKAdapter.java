/*
 * Connects the game-facing DralelinSdk to the QuickSDK channel library. initSDK stores the
 * activity and registers QuickSDK callbacks; login, logout, exit, role reporting and payment are
 * then forwarded to QuickSDK. Those calls return nothing directly: outcomes arrive later through
 * the notifiers set in initApp. The notifiers turn them into numeric codes on DralelinSdk or, for
 * login and account switch, pass the channel user to AimiSdkAccount. initSDK must therefore run
 * before the other methods, and the context field it sets is the one the login callbacks pass on.
 */
package com.dralelin.sdk;

import android.app.Activity;
import android.util.Log;

import com.dralelin.sdk.base.AimiPayParams;
import com.dralelin.sdk.base.AimiPayResult;
import com.dralelin.sdk.base.AimiRoleData;
import com.dralelin.sdk.utils.AimiSDKConfigData;
import com.dralelin.sdk.utils.AimiStringUtils;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import java.util.HashMap;
import java.util.Map;

/**
 * @des  QuickSDK 渠道适配
 */
public class QUICKSDKAdapter {

    private static QUICKSDKAdapter instance;

    /**
     * Creates the shared adapter on the first call and returns that same object on every later
     * call.
     */
    public static QUICKSDKAdapter getInstance() {
        if (instance == null) {
            instance = new QUICKSDKAdapter();
        }
        return instance;
    }

    /**
     * Set only by initSDK. The login and switch-account callbacks read this field rather than the
     * activity given to login(), so it stays the activity passed at init.
     */
    Activity context;

    protected void initSDK(Activity context, AimiSDKConfigData configData) {
        this.context = context;
        initApp(context);
    }

    /**
     * Reads productCode and productKey from the shared config, registers every QuickSDK notifier
     * and starts the channel SDK. Results go back through DralelinSdk as numeric codes: 1/2 for
     * init, 5 for login failure or cancel, 8/9 for logout, 10/11/20 for pay, 16/26 for exit, and
     * 29 for a failed switch.
     */
    private void initApp(final Activity activity){

        String productCode = DralelinSdk.getInstance().getConfigData().getString("productCode");
        String productKey = DralelinSdk.getInstance().getConfigData().getString("productKey");
        // Both keys are required. If either is empty, only code 2 is reported: none of this
        // method's notifiers are registered and Sdk.init is skipped.
        if(AimiStringUtils.isEmpty(productCode)||AimiStringUtils.isEmpty(productKey)){
            Log.e("MTZXSDK","QUICK productCode或者productKey 为空");
            DralelinSdk.getInstance().onResult(2,"SDK初始化失败");
            return;
        }

        // Registered before Sdk.init, so a listener is already in place for the init outcome.
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                DralelinSdk.getInstance().onResult(1,"初始化成功");
            }

            @Override
            public void onFailed(String s, String s1) {
                DralelinSdk.getInstance().onResult(2,"初始化失败");
            }
        });
        //设置游戏的productCode, productKey
        Sdk.getInstance().init(activity, productCode, productKey);

        //设置登录回调的监听
        QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                Log.e("MTZSDK-QUICK",userInfo.getUID());
                // Success sends no result code from here; the channel user goes on to the account
                // server login with authtype login.
                getLoginApi(userInfo,context,"login");
            }
            @Override
            public void onFailed(String s, String s1) {
                DralelinSdk.getInstance().onResult(5,"登录失败");
            }
            @Override
            public void onCancel() {
                DralelinSdk.getInstance().onResult(5,"登录取消");
            }
        });

        //设置登出回调的监听
        QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {

            @Override
            public void onSuccess() {
                DralelinSdk.getInstance().onResult(8,"登出成功");
            }
            @Override
            public void onFailed(String s, String s1) {
                DralelinSdk.getInstance().onResult(9,"登出失败");
            }
        });

        //设置切换账号回调的监听
        QuickSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onCancel() {
                // Cancel and failure are reported the same way, as code 29 with a null login
                // result.
                DralelinSdk.getInstance().onSwitchAccountResult(29,null,"切换账号失败");
            }

            @Override
            public void onFailed(String s, String s1) {
                DralelinSdk.getInstance().onSwitchAccountResult(29,null,"切换账号失败");
            }

            @Override
            public void onSuccess(UserInfo userInfo) {
                Log.e("MTZSDK-QUICK2",userInfo.getUID());
                // A successful switch goes through the same server login as a fresh login and
                // differs only in the authtype switch_login.
                getLoginApi(userInfo,context,"switch_login");
            }

        });

        //设置支付回调的监听器
        QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
                AimiPayResult aimiPayResult = new AimiPayResult(10, "支付成功");
                // cpOrderID is the orderid that toSdkPay set through setCpOrderID, so the game can
                // match this result to its own order. sdkOrderID and extrasParams are not
                // forwarded.
                aimiPayResult.setExternalTradeNo(cpOrderID);
                Log.e("MTZXSDK","支付成功");
                DralelinSdk.getInstance().onPayResult(aimiPayResult);
            }
            @Override
            public void onFailed(String cpOrderID, String errMsg, String errCode) {
                // Only the code and message are passed on; cpOrderID, errMsg and errCode are
                // dropped, and cancel below likewise drops cpOrderID.
                DralelinSdk.getInstance().onPayResult(new AimiPayResult(11, "支付失败"));
            }
            @Override
            public void onCancel(String cpOrderID) {
                DralelinSdk.getInstance().onPayResult(new AimiPayResult(20, "支付取消"));
            }
        });

        // Codes 16 and 26 are the ones exit() relies on when the channel has its own exit dialog;
        // otherwise exit() reports 15 itself.
        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                DralelinSdk.getInstance().onResult(16,"退出成功");
            }
            @Override
            public void onFailed(String s, String s1) {
                DralelinSdk.getInstance().onResult(26,"退出失败");
            }
        });
    }


    /**
     * Starts channel login. The outcome comes back through the LoginNotifier registered in
     * initApp, not as a return value.
     */
    protected void login(Activity context, AimiSDKConfigData aimiSDKConfigData) {
        User.getInstance().login(context);
    }

    /**
     * The outcome comes back as code 8 or 9 through the LogoutNotifier.
     */
    protected void logout(Activity context){
        User.getInstance().logout(context);
    }

    protected void exit(Activity context) {
        //渠道没有退出弹窗时，通知游戏自行处理退出
        if (QuickSDK.getInstance().isShowExitDialog()) {
            // The final result then arrives as 16 or 26 through the ExitNotifier rather than from
            // this call.
            Sdk.getInstance().exit(context);
        }else{
            DralelinSdk.getInstance().onResult(15,"渠道不存在退出");
        }
    }

    /**
     * Packs the channel user into the string map AimiSdkAccount takes: uid, token and username,
     * plus channelType read from QuickSDK's extras config under key channel. authtype lets the
     * account flow tell a first login from an account switch.
     */
    private void getLoginApi(UserInfo userInfo, Activity context, String authtype){
        Map<String,String> userInfos = new HashMap<>();
        userInfos.put("uid",userInfo.getUID());
        userInfos.put("token",userInfo.getToken());
        userInfos.put("username",userInfo.getUserName());
        userInfos.put("channelType", Extend.getInstance().getExtrasConfig("channel"));
        AimiSdkAccount.getInstance().getSDKLoginApi(userInfos,context,authtype);
    }



    /**
     * Reports only roleType "1", "2" or "3"; any other value returns without a log line or result
     * code. Every field is copied as given except sex, which is turned into a label first.
     */
    protected void submitData(AimiRoleData aimiRoleData,Activity context) {
        if(aimiRoleData.getRoleType().equals("1")||aimiRoleData.getRoleType().equals("2")||aimiRoleData.getRoleType().equals("3")){
            GameRoleInfo gameRoleInfo = new GameRoleInfo();
            gameRoleInfo.setServerID(aimiRoleData.getServerId()); //服务器id
            gameRoleInfo.setServerName(aimiRoleData.getServerName()); //服务器名称
            gameRoleInfo.setGameRoleName(aimiRoleData.getRoleName()); //角色名称
            gameRoleInfo.setGameRoleID(aimiRoleData.getRoleId());   //角色id
            gameRoleInfo.setGameBalance(aimiRoleData.getBalance());   //角色游戏货币余额
            gameRoleInfo.setVipLevel(aimiRoleData.getVip()); //角色vip等级
            gameRoleInfo.setGameUserLevel(aimiRoleData.getLevel());  //角色等级
            gameRoleInfo.setPartyName(aimiRoleData.getPartyName()); //所属帮派
            gameRoleInfo.setRoleCreateTime(aimiRoleData.getRoleCreateTime());//角色的创建时间
            gameRoleInfo.setPartyId(aimiRoleData.getPartyId());//帮派的id
            //性别
            if(aimiRoleData.getSex().equals("1")){
                gameRoleInfo.setGameRoleGender("男");
            }else if(aimiRoleData.getSex().equals("2")){
                gameRoleInfo.setGameRoleGender("女");
            }else{
                gameRoleInfo.setGameRoleGender("未知");
            }
            gameRoleInfo.setGameRolePower(aimiRoleData.getPower());//角色战力
            gameRoleInfo.setPartyRoleId(aimiRoleData.getPartyRoleId());//帮派中的角色id
            gameRoleInfo.setPartyRoleName(aimiRoleData.getPartyRoleName());
            gameRoleInfo.setProfessionId(aimiRoleData.getJobID());
            gameRoleInfo.setProfession(aimiRoleData.getJob());
            gameRoleInfo.setFriendlist(aimiRoleData.getFriendList());

            // Type "1", the create-role report according to AimiRoleData, passes true as the last
            // setGameRoleInfo argument; types "2" and "3" pass false.
            if(aimiRoleData.getRoleType().equals("1")){
                User.getInstance().setGameRoleInfo(context,gameRoleInfo, true);
            }else{
                User.getInstance().setGameRoleInfo(context,gameRoleInfo,false);
            }
            Log.e("MTZXSDK","QK提交角色信息成功");

        }
    }


    /**
     * Builds the role and order objects QuickSDK needs and starts payment; the result returns
     * through the PayNotifier. Only the role fields set below are sent, so sex, power and party
     * ids from the game are not included here.
     */
    protected void toSdkPay(AimiPayParams aimiPayParams,Activity activity){

        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        gameRoleInfo.setServerID(aimiPayParams.getServerid());       //服务器id
        gameRoleInfo.setServerName(aimiPayParams.getServername());  //服务器名称
        gameRoleInfo.setGameRoleName(aimiPayParams.getRolename());        //角色名称
        gameRoleInfo.setGameRoleID(aimiPayParams.getRoleid());      //角色id
        gameRoleInfo.setGameUserLevel(aimiPayParams.getLevel());   //角色等级
        gameRoleInfo.setVipLevel(aimiPayParams.getVip());          //vip等级
        gameRoleInfo.setGameBalance(aimiPayParams.getBalance());    //角色现有游戏币总额
        gameRoleInfo.setPartyName(aimiPayParams.getPartyName());    //所属帮派
        gameRoleInfo.setRoleCreateTime(aimiPayParams.getRoleCreateTime());//角色的创建时间
        OrderInfo payInfo = new OrderInfo();
        payInfo.setCpOrderID(aimiPayParams.getOrderid());//订单号
        payInfo.setGoodsName(aimiPayParams.getProductname()); //商品名称
        payInfo.setGoodsDesc(aimiPayParams.getProductDesc());
        payInfo.setCount(aimiPayParams.getCount());
        // The amount is kept as a string and parsed here, e.g. "6.00" becomes 6.0. A null or
        // non-numeric value throws before pay is called, so no PayNotifier result follows.
        payInfo.setAmount(Double.parseDouble(aimiPayParams.getAmount()));//价格
        payInfo.setGoodsID(aimiPayParams.getProductid());//商品id
        payInfo.setExtrasParams(aimiPayParams.getRemarks());//透传参数

        Payment.getInstance().pay(activity, payInfo, gameRoleInfo);
    }
}
