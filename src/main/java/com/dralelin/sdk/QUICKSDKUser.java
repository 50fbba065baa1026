package com.dralelin.sdk;

import android.app.Activity;

import com.dralelin.sdk.base.AimiLoginResult;
import com.dralelin.sdk.base.AimiRoleData;
import com.dralelin.sdk.utils.AimiArrays;

/**
 * QuickSDK login component (plugin type 1 in aimi_plugin_config.xml). Creating it starts the
 * channel SDK; the calls go through QUICKSDKAdapter.
 */
public class QUICKSDKUser implements AimiIAccount {
    private static final String[] SUPPORTED = {"login", "logout", "exit", "submitData"};
    private final Activity context;

    public QUICKSDKUser(Activity context) {
        this.context = context;
        QUICKSDKAdapter.getInstance().initSDK(context, DralelinSdk.getInstance().getConfigData());
    }

    @Override
    public void login() {
        QUICKSDKAdapter.getInstance().login(context, DralelinSdk.getInstance().getConfigData());
    }

    @Override
    public boolean isFuncitonSupport(String function) {
        return AimiArrays.contain(SUPPORTED, function);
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
        QUICKSDKAdapter.getInstance().logout(activity);
    }

    @Override
    public void accountSwitch(Activity activity) {
    }

    @Override
    public void exit(Activity activity) {
        QUICKSDKAdapter.getInstance().exit(activity);
    }

    @Override
    public void pause(Activity activity) {
    }

    @Override
    public void submitData(AimiRoleData data, Activity activity) {
        QUICKSDKAdapter.getInstance().submitData(data, activity);
    }

    @Override
    public void showBindAccount(Activity activity) {
    }

    @Override
    public void onProtocol(Activity activity) {
    }
}
