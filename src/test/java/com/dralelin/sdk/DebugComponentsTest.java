package com.dralelin.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.AssetManager;
import android.os.Looper;
import android.provider.Settings;

import com.dralelin.gate.GateServer;
import com.dralelin.sdk.base.AimiPayParams;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.cocos2dx.base.ShadowAppInterface;
import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowArscAssetManager14;

/** Issue 4, item 11. Uses the gate's port 18089. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DebugComponentsTest.AssetsWithoutPluginConfig.class)
public class DebugComponentsTest {

    /** The shipped assets, less aimi_plugin_config.xml. */
    @Implements(AssetManager.class)
    public static class AssetsWithoutPluginConfig extends ShadowArscAssetManager14 {
        @RealObject
        private AssetManager real;

        @Implementation
        protected InputStream open(String fileName) throws IOException {
            if (fileName.equals("aimi_plugin_config.xml")) {
                throw new FileNotFoundException(fileName);
            }
            return real.open(fileName, AssetManager.ACCESS_STREAMING);
        }
    }

    @Test
    public void loginGoesToTheGateWithTheDevicesAccountAndPayAnswersUnpaid() throws Exception {
        ShadowAppInterface.calls.clear();
        QuickSDK.getInstance().reset();
        GateServer gate = new GateServer(18089, "YOUR_APP_KEY");
        gate.start();
        try {
            AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
            Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "device-7");

            AimiSdkAccount.getInstance().login(game);
            JSONObject login = new JSONObject(await(AppActivity.FUN_EVENT_SDK_LOGIN));
            assertEquals("device-7", login.getString("uid"));
            GateServer.Request auth = gate.requests().get(0);
            assertEquals("/Mtapp/login", auth.path);
            assertEquals("debug", auth.params.get("channelType"));

            AimiPayParams order = new AimiPayParams();
            order.setAmount("6.00");
            AimiSdkPay.getInstance().pay(order);
            JSONObject pay = new JSONObject(await(AppActivity.FUN_EVENT_SDK_PAY));
            assertEquals(11, pay.getInt("code"));
            assertEquals("支付失败", pay.getString("msg"));
            assertEquals("/Mtapp/placeOrderV1", gate.requests().get(1).path);
            assertNull(Payment.getInstance().getLastOrder());
        } finally {
            gate.stop();
        }
    }

    private static String await(String fun) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (ShadowAppInterface.last(fun) != null) {
                return ShadowAppInterface.last(fun);
            }
        }
        throw new AssertionError("no " + fun);
    }
}
