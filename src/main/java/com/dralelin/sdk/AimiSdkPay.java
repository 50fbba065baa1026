/*
 * Checks a payment request and, when it passes, asks AimiProxy to create an order and pay through
 * the component built for DralelinSdk.TYPE_PAY. Each failed check reports code 11 through
 * DralelinSdk.onPayResult, or onResult for a missing gate URL, and stops there. DralelinSdk.init
 * calls init, and pay relies on the login result, the role data kept by AimiSdkAccount and the
 * version info being set beforehand.
 */
package com.dralelin.sdk;

import android.util.Log;

import com.dralelin.sdk.base.AimiPayParams;
import com.dralelin.sdk.base.AimiPayResult;
import com.dralelin.sdk.utils.AimiStringUtils;

public class AimiSdkPay {
    private static AimiSdkPay aimiSdkPay;
    private AimiIPay iPay;
    private String TAG = DralelinSdk.TAG;
    private Boolean needOrder = true;
    public static AimiSdkPay getInstance(){
        if(aimiSdkPay == null){
            aimiSdkPay = new AimiSdkPay();
        }
        return aimiSdkPay;
    }

    public void init(){
        iPay = (AimiIPay)AimiReflectFactory.getInstance().initComponent(DralelinSdk.TYPE_PAY);
    }

    public void setNeedOrder(Boolean needOrder){
        this.needOrder = needOrder;
    }

    public void pay(AimiPayParams payParams){
        if(payParams == null){
            Log.e(TAG,"payParams is empty");
            DralelinSdk.getInstance().onPayResult(new AimiPayResult(11,"支付参数不能为空"));
            return;
        }
        // A login result with a non-empty username is required before any amount checks.
        if(DralelinSdk.getInstance().getLoginResult() == null || AimiStringUtils.isEmpty(
            DralelinSdk.getInstance().getLoginResult().getUsername())){
            Log.e(TAG,"cuid is empty");
            DralelinSdk.getInstance().onPayResult(new AimiPayResult(11,"用户必须登陆才能支付"));
            return;
        }
        if(AimiStringUtils.isEmpty(payParams.getAmount())){
            DralelinSdk.getInstance().onPayResult(new AimiPayResult(11,"支付金额不能为空"));
            return;
        }else{
            // The amount arrives as a string: "abc" fails parsing, "0" and "-5" parse but fail the
            // positive check, and "12.5" passes.
            double money = 0;
            try{
                money = Double.parseDouble(payParams.getAmount());
            }catch(NumberFormatException e){
                e.printStackTrace();
                DralelinSdk.getInstance().onPayResult(new AimiPayResult(11,"支付金额必须为数字"));
                return;
            }
            if(money <=0){
                Log.e(TAG,"money <=0");
                DralelinSdk.getInstance().onPayResult(new AimiPayResult(11,"支付金额必须大于0"));
                return;
            }
        }

        String gateUrl = DralelinSdk.getInstance().getSDKVersionInfo().gateUrl;
        if(AimiStringUtils.isEmpty(gateUrl)){
            Log.e(TAG,"gateUrl is null");
            DralelinSdk.getInstance().onResult(11,"支付金额必须大于0");
            return;
        }
        // iPay is passed along as it is; it stays null if init has not run.
        AimiProxy.getInstance().getOrderAndPay(AimiSdkAccount.getInstance().getRoleData(),DralelinSdk.getInstance().getContext()
            ,payParams,gateUrl,iPay);
    }

}
