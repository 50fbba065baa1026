package com.dralelin.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dralelin.gate.GateServer;
import com.quicksdk.QuickSDK;
import com.quicksdk.entity.UserInfo;

import java.lang.reflect.Field;

import org.cocos2dx.base.ShadowAppInterface;
import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;
import org.robolectric.Robolectric;

/** Starts the game as Android does and waits for what reaches the game and the gate. */
final class SdkRun {
    static final String APP_KEY = "YOUR_APP_KEY";

    private SdkRun() {
    }

    /** AppActivity started with a fresh QuickSDK stand-in signed in as uid; the init event handled. */
    static AppActivity start(String uid) {
        QuickSDK.getInstance().reset();
        QuickSDK.getInstance().setChannelAccount(uid == null ? null : account(uid));
        ShadowAppInterface.calls.clear();
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static UserInfo account(String uid) {
        UserInfo user = new UserInfo();
        user.setUID(uid);
        user.setToken("tok-" + uid);
        user.setUserName("name-" + uid);
        return user;
    }

    /** The next event fun handed to the game after ShadowAppInterface.calls was cleared. */
    static JSONObject await(String fun) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            String msg = ShadowAppInterface.last(fun);
            if (msg != null) {
                return new JSONObject(msg);
            }
            Thread.sleep(10);
        }
        fail("no " + fun + " reached the game");
        return null;
    }

    /** Clears what reached the game, then runs the job and waits for its event. */
    static JSONObject run(String fun, Runnable job) throws Exception {
        ShadowAppInterface.calls.clear();
        job.run();
        return await(fun);
    }

    /** The gate's request number n (from 1), once it has arrived. */
    static GateServer.Request request(GateServer gate, int n) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (gate.requests().size() < n && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return gate.requests().get(n - 1);
    }

    /** Signs the channel account in through the gate, as the game's login does. */
    static void login(AppActivity activity) throws Exception {
        run(AppActivity.FUN_EVENT_SDK_LOGIN, () -> AimiSdkAccount.getInstance().login(activity));
    }

    /** No account signed in, as in a fresh process (the SDK singleton outlives a test). */
    static void noLogin() throws Exception {
        Field field = DralelinSdk.class.getDeclaredField("mLoginResult");
        field.setAccessible(true);
        field.set(DralelinSdk.getInstance(), null);
    }
}
