package com.dralelin.sdk.platform;

import com.dralelin.sdk.base.AimiLoginResult;
import com.dralelin.sdk.base.AimiPayResult;

/**
 * The game's listener, handed to DralelinSdk.init. Every call arrives on the main thread.
 */
public interface AimiSdkResultListener {
    void onResult(int code, String msg);

    void onLoginResult(AimiLoginResult result);

    void onPayResult(AimiPayResult result);

    void onSwitchAccountResult(int code, AimiLoginResult result, String msg);
}
