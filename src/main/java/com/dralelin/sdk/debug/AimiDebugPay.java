package com.dralelin.sdk.debug;

import android.app.Activity;

import com.dralelin.sdk.AimiIPay;
import com.dralelin.sdk.DralelinSdk;
import com.dralelin.sdk.base.AimiPayParams;
import com.dralelin.sdk.base.AimiPayResult;

/**
 * Pay component used when no plugin config ships: with no channel to pay through, every order
 * answers unpaid.
 */
public class AimiDebugPay implements AimiIPay {

    public AimiDebugPay(Activity activity) {
    }

    @Override
    public void pay(AimiPayParams payParams) {
        DralelinSdk.getInstance().onPayResult(new AimiPayResult(11, "支付失败"));
    }
}
