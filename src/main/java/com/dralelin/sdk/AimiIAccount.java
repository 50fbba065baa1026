package com.dralelin.sdk;

import android.app.Activity;

import com.dralelin.sdk.base.AimiLoginResult;
import com.dralelin.sdk.base.AimiRoleData;

/**
 * Channel login component, built by AimiReflectFactory for TYPE_LOGIN and driven by AimiSdkAccount.
 */
public interface AimiIAccount {
    void login();

    boolean isFuncitonSupport(String function);

    void setLoginResult(AimiLoginResult loginResult);

    void showFloatWindow(Activity activity);

    void hideFloatWindow(Activity activity);

    void destoryFloatWindow(Activity activity);

    void logout(Activity activity);

    void accountSwitch(Activity activity);

    void exit(Activity activity);

    void pause(Activity activity);

    void submitData(AimiRoleData data, Activity activity);

    void showBindAccount(Activity activity);

    void onProtocol(Activity activity);
}
