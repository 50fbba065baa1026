/*
 * Central singleton that the game calls to set up the SDK, run account and pay flows, and forward
 * app and activity lifecycle events. The expected order is onAppAttachBaseContext from the
 * Application, which stores the application and prepares the reflect factory, HTTP client and
 * application component, then init from an activity, which loads version and config data and
 * initializes AimiSdkAccount and AimiSdkPay. Results go out through onResult, onLoginResult,
 * onPayResult and onSwitchAccountResult, each posted to the main thread for the game listener and
 * then the debug listener. Activity lifecycle calls are handed to an optional
 * AimiIActivityListener together with the stored activity.
 */
package com.dralelin.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.dralelin.sdk.base.AimiLoginResult;
import com.dralelin.sdk.base.AimiPayResult;
import com.dralelin.sdk.base.AimiSDKVersionInfo;
import com.dralelin.sdk.http.HttpClient;
import com.dralelin.sdk.platform.AimiIActivityListener;
import com.dralelin.sdk.platform.AimiIApplicationListener;
import com.dralelin.sdk.platform.AimiSdkResultListener;
import com.dralelin.sdk.utils.AimiLogToFileUtil;
import com.dralelin.sdk.utils.AimiSDKConfigData;
import com.dralelin.sdk.utils.AimiSDKUtils;

public class DralelinSdk{
    private static DralelinSdk sdk;
    private Activity mActivity;
    private Application application;
    /**
     * Keys passed to AimiReflectFactory.initComponent to pick the login, pay and application
     * components.
     */
    public static final int TYPE_LOGIN = 1;
    public static final int TYPE_PAY = 2;
    public static final int TYPE_APPLICATION = 3;

    public static final String TAG = "MTZXSDK";
    /**
     * Bound to the main looper, so runnables posted here run on the UI thread whichever thread
     * posts them.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private AimiLoginResult mLoginResult;
    private AimiSdkResultListener resultListener;
    private AimiSdkResultListener debugResultListener;//用来通知非game层的接口回调
    private AimiIActivityListener activityListener;
    private AimiIApplicationListener iApplicationListener;
    private AimiSDKVersionInfo version;
    private AimiSDKConfigData configData;
    /**
     * Lazily creates the shared instance; the constructor is private, so this is the only way to
     * obtain it.
     */
    public static DralelinSdk getInstance(){
        if(sdk == null){
            sdk = new DralelinSdk();
        }
        return sdk;
    }

    private DralelinSdk() {
    }

    public void init(final Activity activity,AimiSdkResultListener listener){
        // Stored first because getSDKJsonData, getSDKConfigXml and later setLoginResult all use
        // mActivity.
        this.mActivity = activity;
        //设置listener,多次传输时，当前activity中的listener会覆盖之前的listener
        setSDKListener(listener);
        version = AimiReflectFactory.getInstance().getSDKJsonData(mActivity);

        // Without version data, init reports code 2 and stops, leaving the account and pay
        // components unset so their methods do nothing.
        if(version == null
            ){
            Log.e(TAG,"appid domain=============="+"is null 初始化失败!!");
            getInstance().onResult(2,"初始化失败");
        }else{
            configData = AimiReflectFactory.getInstance().getSDKConfigData();
            // A false result switches the factory to debug(); otherwise the factory is initialized
            // with the activity.
            boolean sdkConfig = AimiReflectFactory.getInstance().getSDKConfigXml(mActivity);
            if(!sdkConfig){
                AimiReflectFactory.getInstance().debug();
            }else{
                AimiReflectFactory.getInstance().init(activity);
            }

            // application is set only by onAppAttachBaseContext, so that call has to come before
            // init for a non-null value here.
            AimiReflectFactory.getInstance().initChannelData(application,configData);
            AimiSDKUtils.init(activity);

            // The components are created last, after channel data and utils are ready.
            AimiSdkAccount.getInstance().init();
            AimiSdkPay.getInstance().init();
        }
    }

    public AimiSDKVersionInfo getSDKVersionInfo(){
        return version;
    }

    public AimiSDKConfigData getConfigData(){
        return configData;
    }

    public void setSDKListener(AimiSdkResultListener listener){
        this.resultListener = listener;
    }

    public void setDebugListener(AimiSdkResultListener listener){
        this.debugResultListener = listener;
    }

    public void setActivityListener(AimiIActivityListener listener){
        this.activityListener = listener;
    }

    /**
     * Returns the activity from the last init, not an application context; null before init.
     */
    public Activity getContext(){
        return mActivity;
    }

    public String getCurrChannel(){
        // Returns an empty string when config data is not loaded or has no channelid.
        if(configData != null && configData.contains("channelid")){
            return configData.getString("channelid");
        }
        Log.e(TAG,"channelid is null");
        return "";
    }

    public String getCurrChannelName(){
        // Same empty-string fallback as getCurrChannel, without logging.
        if(configData != null && configData.contains("channelname")){
            return configData.getString("channelname");
        }
        return "";
    }

    public AimiLoginResult getLoginResult(){return mLoginResult;}

    public void setLoginResult(AimiLoginResult loginResult){
        // Besides keeping the result in memory, saves its uid as userid in the private
        // aimiplayer_userinfo preferences; commit writes synchronously, and mActivity must already
        // be set by init.
        mLoginResult = loginResult;
        SharedPreferences sharedPreferences = mActivity.getSharedPreferences("aimiplayer_userinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("userid", loginResult.getUid());
        edit.commit();
    }

    public void onResult(final int code,final String msg){
        Log.i(" Action Result:", "code:" + code + ";msg:" + msg);

        // With no game listener set, nothing is posted and the debug listener is not told either.
        if(resultListener != null){
            getInstance().runMainThread(new  Runnable(){
                @Override public void run() {
                    // In each posted task the game listener is called before the debug listener.
                    resultListener.onResult(code,msg);
                    if(debugResultListener != null){
                        debugResultListener.onResult(code,msg);
                    }
                }
            });

        }
    }

    public void onLoginResult(final AimiLoginResult result){

        if(resultListener != null){
            getInstance().runMainThread(new  Runnable(){
                @Override public void run() {
                    resultListener.onLoginResult(result);
                    if(debugResultListener != null){
                        debugResultListener.onLoginResult(result);
                    }
                }
            });

        }
    }

    public void onPayResult(final AimiPayResult result){
        if(resultListener != null){
            getInstance().runMainThread(new  Runnable(){
                @Override public void run() {
                    resultListener.onPayResult(result);
                    if(debugResultListener != null){
                        debugResultListener.onPayResult(result);
                    }
                }
            });

        }
    }



    public void onActivityResult(final int requestCode, final int resultCode,  final Intent data) {
        if(activityListener != null){
            getInstance().runMainThread(new  Runnable(){
                @Override public void run() {
                    // Passes the stored mActivity, not necessarily the activity that received the
                    // result.
                    activityListener.onActivityResult(requestCode, resultCode,  data,mActivity);
                }
            });

        }
    }

    public void onSwitchAccountResult(final int resultCode,final AimiLoginResult loginResult,final String msg){
        if(resultListener != null){
            getInstance().runMainThread(new  Runnable(){
                @Override public void run() {
                    resultListener.onSwitchAccountResult(resultCode,loginResult,msg);
                    if(debugResultListener != null){
                        debugResultListener.onSwitchAccountResult(resultCode,loginResult,msg);
                    }
                }
            });

        }
    }

    public void onPause(){
        if(activityListener != null){
            activityListener.onPause(mActivity);
        }
        // Pause is the only lifecycle event also sent to the account component, which posts it and
        // runs it only if supported.
        AimiSdkAccount.getInstance().pause(mActivity);
    }
    public void onResume(){
        if(activityListener != null){
            activityListener.onResume(mActivity);
        }
    }
    public void onNewIntent(final Intent newIntent) {
        if(activityListener != null){
            activityListener.onNewIntent(newIntent,mActivity);
        }
    }
    public void onStop(){
        if(activityListener != null){
            activityListener.onStop(mActivity);
        }
    }
    public void onDestroy() {
        if(activityListener != null){
            activityListener.onDestroy(mActivity);
        }
    }
    public void onRestart() {
        if(activityListener != null){
            activityListener.onRestart(mActivity);
        }
    }

    public void onCreate(final Bundle savedInstanceState){
        if(activityListener != null){
            activityListener.onCreate(savedInstanceState,mActivity);
        }
    }

    public void onBackPressed(){
        if(activityListener != null){
            activityListener.onBackPressed(mActivity);
        }
    }
    public void onConfigurationChanged(Configuration newConfig){
        if(activityListener != null){
            activityListener.onConfigurationChanged(newConfig);
        }
    }
    public void onStart(){
        if(activityListener != null){
            activityListener.onStart(mActivity);
        }
    }

    public void onRequestPermissionsResult(int requestCode,
        String[] permissions, int[] grantResults){
        if(activityListener != null){
            activityListener.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }
    }

    public void onWindowFocusChanged(boolean hasFocus){
        if(activityListener != null){
            activityListener.onWindowFocusChanged(hasFocus);
        }
    }

    public void runMainThread(Runnable runnable){
        if(handler != null){
            // post queues the task even when called on the main thread, so the caller returns
            // before it runs and tasks run in posting order.
            handler.post(runnable);
        }else if(mActivity != null){
            mActivity.runOnUiThread(runnable);
        }

    }

    public void onAppCreate(Application application){
        Log.e(DralelinSdk.TAG,"onAppCreate 初始化成功");
        // iApplicationListener is created only in onAppAttachBaseContext, so this does nothing
        // unless that ran first.
        if(iApplicationListener != null){
            iApplicationListener.onApplicationCreate(application);
        }
    }
    public void onAppAttachBaseContext(Application application,Context context){
        this.application = application;
        Log.e(TAG,"onAppAttachBaseContext 初始化成功");
        // Installed before the other setup so classes from secondary dex files can be loaded by
        // the steps that follow.
        MultiDex.install(context);
        AimiReflectFactory.getInstance().init(this.application);
        HttpClient.getInstance().init(true);
        AimiLogToFileUtil.init( application );
        AimiSDKUtils.init(context);
        iApplicationListener = (AimiIApplicationListener)AimiReflectFactory.getInstance().initComponent(TYPE_APPLICATION);
        // Every use of this listener checks for null, so a null component only skips the
        // forwarding.
        if(iApplicationListener != null){
            iApplicationListener.onApplicationAttachBaseContext(context);
        }
    }
    public void onAppConfigurationChanged(Application application, final Configuration newConfig) {
        if(iApplicationListener != null){
            iApplicationListener.onApplicationConfigurationChanged(newConfig);
        }
    }

    public void onTerminate() {
        // The HTTP client is destroyed before the application component is told about termination.
        HttpClient.getInstance().destroy();
        if(iApplicationListener != null){
            iApplicationListener.onTerminate();
        }
    }
}
