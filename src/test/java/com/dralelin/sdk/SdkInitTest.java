/*
 * Checks what the application sets up when it starts and what SDK init then reports. The first
 * test uses no activity: the HTTP client answers on another thread, the log writes to today's
 * file, and the reflect factory's private fields, read by reflection, hold the application and the
 * plugin class names. The other tests start the activity and wait for the init result: code 1 with
 * the shipped config, and code 2 when the config is read without a productCode or when the SDK
 * asset files cannot be found.
 */
package com.dralelin.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Looper;

import com.dralelin.sdk.http.HttpClient;
import com.dralelin.sdk.http.IHttpClientListener;
import com.dralelin.sdk.utils.AimiLogToFileUtil;
import com.dralelin.sdk.utils.AimiSDKConfigData;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.base.ShadowAppInterface;
import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 1 and 2: application start and SDK init. */
@RunWith(RobolectricTestRunner.class)
public class SdkInitTest {
    /** AppActivity as shipped, but its assets lack every SDK file. */
    public static class NoSdkAssetsActivity extends AppActivity {
        @Override
        public AssetManager getAssets() {
            // The system's assets hold none of the app's own files.
            return Resources.getSystem().getAssets();
        }
    }

    @Test
    public void applicationStartSetsUpHttpLogAndPluginsBeforeAnyActivity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();

        BlockingQueue<Thread> answered = new ArrayBlockingQueue<>(1);
        // The test accepts either callback and checks only which thread delivered it.
        HttpClient.getInstance().post("http://127.0.0.1:1/", new HashMap<String, String>(), null, new IHttpClientListener() {
            @Override public void onSuccess(String response) { answered.add(Thread.currentThread()); }
            @Override public void onFail() { answered.add(Thread.currentThread()); }
        });
        Thread thread = answered.poll(10, TimeUnit.SECONDS);
        // A non-null value shows a callback arrived within 10 seconds; the thread check shows it
        // ran off the test thread.
        assertTrue(thread != null && thread != Thread.currentThread());

        AimiLogToFileUtil.writeLog("MTZXSDK", "written before any activity");
        String day = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
        File log = new File(app.getFilesDir(), "crash_logs/crash_" + day + ".log");
        assertTrue(new String(Files.readAllBytes(log.toPath()), "UTF-8").contains("MTZXSDK: written before any activity"));

        // Both fields are private, so they are opened by reflection.
        Field context = AimiReflectFactory.class.getDeclaredField("context");
        Field plugins = AimiReflectFactory.class.getDeclaredField("mPluginConfigMap");
        context.setAccessible(true);
        plugins.setAccessible(true);
        assertSame(app, context.get(AimiReflectFactory.getInstance()));
        Map<?, ?> map = (Map<?, ?>) plugins.get(AimiReflectFactory.getInstance());
        assertEquals("com.dralelin.sdk.QUICKSDKUser", map.get(DralelinSdk.TYPE_LOGIN));
        assertEquals("com.dralelin.sdk.QUICKSDKPay", map.get(DralelinSdk.TYPE_PAY));
    }

    @Test
    public void initReadsTheShippedConfigAndQuickSdkReports1() throws Exception {
        SdkRun.start("u1");
        assertEquals(1, SdkRun.await(AppActivity.FUN_EVENT_SDK_RESULT).getInt("code"));

        DralelinSdk sdk = DralelinSdk.getInstance();
        assertEquals("10001", sdk.getSDKVersionInfo().appid);
        // Values come from the config the app ships in its assets.
        assertEquals("http://127.0.0.1:18089", sdk.getSDKVersionInfo().gateUrl);
        AimiSDKConfigData config = sdk.getConfigData();
        assertEquals("10001", config.getString("productCode"));
        assertEquals("quick_product_key", config.getString("productKey"));
        assertEquals("1001", sdk.getCurrChannel());
        assertEquals("quick", sdk.getCurrChannelName());
    }

    @Test
    public void initWithoutProductCodeOrSdkJsonReports2() throws Exception {
        // aimi_config.properties read as encrypted (this build reads no encrypted config): no productCode
        Application app = RuntimeEnvironment.getApplication();
        // Adding aimi_config_key to the package meta-data makes init take the encrypted-config
        // path.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("aimi_config_key", "k");
        SdkRun.start("u1");
        JSONObject result = SdkRun.await(AppActivity.FUN_EVENT_SDK_RESULT);
        assertEquals(2, result.getInt("code"));
        assertEquals("SDK初始化失败", result.getString("msg"));
        assertNull(DralelinSdk.getInstance().getConfigData().getString("productCode"));

        // Cleared so that await sees only the second activity's init event.
        ShadowAppInterface.calls.clear();
        Robolectric.buildActivity(NoSdkAssetsActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        result = SdkRun.await(AppActivity.FUN_EVENT_SDK_RESULT);
        assertEquals(2, result.getInt("code"));
        assertEquals("初始化失败", result.getString("msg"));
        // Without the SDK assets no version info is loaded at all.
        assertNull(DralelinSdk.getInstance().getSDKVersionInfo());
    }
}
