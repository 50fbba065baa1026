/*
 * Wraps the login component that AimiReflectFactory builds for DralelinSdk.TYPE_LOGIN and forwards
 * account actions to it, such as login, logout, account switch, float window, exit, pause, bind
 * account, protocol and role data submission. DralelinSdk.init calls init, and until then iAccount
 * stays null and every forwarding method returns without doing anything. Most calls are posted
 * through DralelinSdk.runMainThread and first ask the component whether the named function is
 * supported. submitData also keeps the last role data, which AimiSdkPay reads when it builds an
 * order, and may send that role to AimiProxy.
 */
package com.dralelin.sdk;

import android.app.Activity;
import android.util.Log;

import com.dralelin.sdk.base.AimiLoginResult;
import com.dralelin.sdk.base.AimiRoleData;
import com.dralelin.sdk.utils.AimiArrays;
import com.dralelin.sdk.utils.AimiStringUtils;

import java.util.Map;

public class AimiSdkAccount {
    private static AimiSdkAccount account;
    /**
     * Null until init runs; each forwarding method checks it first and does nothing while it is
     * null.
     */
    private AimiIAccount iAccount;
    private AimiRoleData roleData;
    /**
     * Lazily creates the single shared instance on the first call.
     */
    public static AimiSdkAccount getInstance(){
        if(account == null){
            account = new AimiSdkAccount();
        }
        return account;
    }

    public void init(){
        // The result is cast to AimiIAccount, so the component registered for TYPE_LOGIN has to
        // implement that interface or this cast throws.
        iAccount = (AimiIAccount)AimiReflectFactory.getInstance().initComponent(DralelinSdk.TYPE_LOGIN);
        Log.e(DralelinSdk.TAG,"iAccount 初始化成功！");
    }

    public void login(final Activity activity){
        Log.e(DralelinSdk.TAG,"iAccount 点击login");
        if(iAccount == null) return;
        // The login is posted to the main thread, so this method returns before the component's
        // login runs.
        DralelinSdk.getInstance().runMainThread(new Runnable() {
            @Override public void run() {
                Log.e(DralelinSdk.TAG,"iAccount 调用点击login");
                iAccount.login();
                //调用渠道login
            }
        });
    }

    public boolean isFunctionSupport(String function){
        if(iAccount == null) return false;
        // Returns false before init, which turns every support-checked action into a no-op.
        return iAccount.isFuncitonSupport(function);
    }



    public void setLoginResult(final AimiLoginResult loginResult){
        if(iAccount != null){
            DralelinSdk.getInstance().runMainThread(new Runnable() {
                @Override public void run() {
                    iAccount.setLoginResult(loginResult);
                }
            });

        }
    }

    public void showFloatWindow(final Activity activity){
        if(iAccount == null) return;
        DralelinSdk.getInstance().runMainThread(new Runnable() {
            @Override public void run() {
                // The support check runs inside the posted task, on the main thread, just before
                // the call.
                if(isFunctionSupport("showFloatWindow")){
                    iAccount.showFloatWindow(activity);
                }
            }
        });

    }

    public void hideFloatWindow(final Activity activity){
        if(iAccount == null) return;
        DralelinSdk.getInstance().runMainThread(new Runnable() {
            @Override public void run() {
                if(isFunctionSupport("hideFloatWindow")){
                    iAccount.hideFloatWindow(activity);
                }
            }
        });

    }

    public void destoryFloatWindow(final Activity activity){
        if(iAccount == null) return;
        DralelinSdk.getInstance().runMainThread(new Runnable() {
            @Override public void run() {
                if(isFunctionSupport("destoryFloatWindow")){
                    iAccount.destoryFloatWindow(activity);
                }
            }
        });

    }

    public void logout(final Activity activity){
        if(iAccount == null) return;
        // Unlike the other actions, logout is not posted: it calls the component on the caller's
        // thread.
        if(isFunctionSupport("logout")){
            iAccount.logout(activity);
        }

    }

    public void accountSwitch(final Activity activity){
        if(iAccount == null) return;
        DralelinSdk.getInstance().runMainThread(new Runnable() {
            @Override public void run() {
                if(isFunctionSupport("accountSwitch")){
                    iAccount.accountSwitch(activity);
                }
            }
        });

    }

    public void exit(final Activity activity){
        if(iAccount == null) return;
        DralelinSdk.getInstance().runMainThread(new Runnable() {
            @Override public void run() {
                if(isFunctionSupport("exit")){
                    iAccount.exit(activity);
                }
            }
        });

    }

    public void pause(final Activity activity){
        if(iAccount == null) return;
        DralelinSdk.getInstance().runMainThread(new Runnable() {
            @Override public void run() {
                if(isFunctionSupport("pause")){
                    iAccount.pause(activity);
                }
            }
        });

    }

    public void submitData(final AimiRoleData data, final Activity activity){
        if(iAccount == null) return;
        // Stored before posting, so getRoleData and a following pay see this data even before the
        // task runs; nothing is stored while iAccount is null.
        roleData = data;
        DralelinSdk.getInstance().runMainThread(new Runnable() {
            @Override public void run() {
                if(isFunctionSupport("submitData")){
                    iAccount.submitData(data,activity);
                }
                // The role goes to AimiProxy separately from the component call, and only when the
                // SDK version info carries a gate URL.
                String gateUrl = DralelinSdk.getInstance().getSDKVersionInfo().gateUrl;
                if (!AimiStringUtils.isEmpty(gateUrl)) {
                    // Only role types "1", "2" and "3", as matched by AimiArrays.contain, reach
                    // submitRole; any other type is sent only to the component.
                    String[] type = {"1","2","3"};
                    boolean contain = AimiArrays.contain(type, data.getRoleType());
                    if (contain) {
                        AimiProxy.getInstance().submitRole(data, activity,gateUrl);
                    }
                }else{
                    Log.e(DralelinSdk.TAG,"submitData gateUrl is null");
                }
            }
        });

    }

    public void showBindAccount(final Activity activity){
        if(iAccount == null) return;
        DralelinSdk.getInstance().runMainThread(new Runnable() {
            @Override public void run() {
                if(isFunctionSupport("showBindAccount")){
                    iAccount.showBindAccount(activity);
                }
            }
        });

    }

    //显示协议
    public void onProtocol(final Activity activity){
        if(iAccount == null) return;
        DralelinSdk.getInstance().runMainThread(new Runnable() {
            @Override public void run() {
                // Called without the isFunctionSupport check that the other posted actions use.
                iAccount.onProtocol(activity);
            }
        });
    }

    public AimiRoleData getRoleData(){
        // Null until submitData has been called with a loaded component.
        return roleData;
    }

    public String getSDKLoginApi(Map<String,String> sdkMap,Activity activity,String type){
        // Goes straight to AimiProxy and does not need iAccount, so it works even before init.
        return AimiProxy.getInstance().auth(sdkMap,activity,type);
    }
}
