package com.dralelin.sdk;

import android.app.Activity;

import com.dralelin.sdk.base.AimiPayParams;

/**
 * QuickSDK pay component (plugin type 2 in aimi_plugin_config.xml).
 */
public class QUICKSDKPay implements AimiIPay {
    private final Activity context;

    public QUICKSDKPay(Activity context) {
        this.context = context;
    }

    @Override
    public void pay(AimiPayParams payParams) {
        QUICKSDKAdapter.getInstance().toSdkPay(payParams, context);
    }
}
