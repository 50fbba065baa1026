package com.dralelin.sdk.debug;

import android.app.Activity;
import android.provider.Settings;

import com.dralelin.sdk.AimiIAccount;
import com.dralelin.sdk.AimiSdkAccount;
import com.dralelin.sdk.base.AimiLoginResult;
import com.dralelin.sdk.base.AimiRoleData;

import java.util.HashMap;
import java.util.Map;

/**
 * Login component used when no plugin config ships (AimiReflectFactory.debug): there is no channel
 * SDK, so login goes straight to the gate with the device's Android id as the account.
 */
public class AimiDebugUser implements AimiIAccount {
    private final Activity activity;

    public AimiDebugUser(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void login() {
        String account = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        Map<String, String> userInfos = new HashMap<>();
        userInfos.put("uid", account);
        userInfos.put("token", account);
        userInfos.put("username", account);
        userInfos.put("channelType", "debug");
        AimiSdkAccount.getInstance().getSDKLoginApi(userInfos, activity, "login");
    }

    @Override
    public boolean isFuncitonSupport(String function) {
        return false;
    }

    @Override
    public void setLoginResult(AimiLoginResult loginResult) {
    }

    @Override
    public void showFloatWindow(Activity activity) {
    }

    @Override
    public void hideFloatWindow(Activity activity) {
    }

    @Override
    public void destoryFloatWindow(Activity activity) {
    }

    @Override
    public void logout(Activity activity) {
    }

    @Override
    public void accountSwitch(Activity activity) {
    }

    @Override
    public void exit(Activity activity) {
    }

    @Override
    public void pause(Activity activity) {
    }

    @Override
    public void submitData(AimiRoleData data, Activity activity) {
    }

    @Override
    public void showBindAccount(Activity activity) {
    }

    @Override
    public void onProtocol(Activity activity) {
    }
}
