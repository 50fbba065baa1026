/*
 * Exercises the handlers the game reaches through AppInterface.jsonCall, each named by a call_
 * string, inside a started AppActivity. It covers the lookup rules (call_test, and empty answers
 * for unknown or throwing handlers), package config, battery and network state, memory and device
 * queries, phone ids that need READ_PHONE_STATE, the clipboard, and the media recorder's start and
 * stop. Two shadows used in single tests replace ActivityManager and MediaRecorder, to supply
 * fixed memory figures or to make prepare or stop throw. Before each test the recorded calls are
 * cleared and a new activity is set up, so any event a test sees comes from that test.
 */
package org.cocos2dx.base;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Debug;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class AppInterfaceTest {
    private AppActivity activity;

    @Before
    public void setUp() {
        ShadowAppInterface.calls.clear();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    private static String call(String fun, String arg) {
        // Every call passes "k" as the third argument.
        return AppInterface.jsonCall(fun, arg, "k");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void callTestAnswersWhetherAHandlerExistsAndUnknownOrFailingCallsAnswerEmpty() {
        // call_test takes a handler name as its argument and answers "true" or "false" as text.
        assertEquals("true", call("call_test", "call_get_net_state"));
        assertEquals("true", call("call_test", "call_send_user_info"));
        assertEquals("false", call("call_test", "call_no_such"));
        assertEquals("", call("call_no_such", ""));
        // A handler that throws answers an empty string instead of passing the exception to the
        // caller.
        AppInterface.AddHandler("call_failing", (app, fun, arg, key) -> { throw new Exception("x"); });
        assertEquals("", call("call_failing", ""));
    }

    @Test
    public void packageInfo() throws Exception {
        JSONObject json = new JSONObject(call("call_get_package_info", ""));
        assertEquals(1, json.getInt("version"));
        assertEquals("1.0", json.getString("vername"));
        assertEquals("quick", json.getJSONObject("config").getString("agent_id"));
        assertEquals("http://127.0.0.1:18089/Mtapp/login", json.getJSONObject("config").getString("init_url"));
        // game_id must be the integer 1; a String or a Long would not equal the boxed Integer.
        assertEquals(1, json.get("game_id"));
        assertEquals("quick_product_key", json.getString("sub_id"));
    }

    @Test
    public void batteryLevelAndNetState() {
        // Example: level 45 out of scale 50 gives 45 * 100 / 50 = 90 percent.
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 50));
        idle();
        assertEquals("90", call("call_get_battery_level", ""));
        // Neither a zero scale nor a missing level changes the answer, which stays at the last
        // good 90.
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 10).putExtra("scale", 0));
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("scale", 100));
        idle();
        assertEquals("90", call("call_get_battery_level", ""));

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With mobile disconnected and WiFi connected the answer is 2; once mobile is connected
        // too it becomes 3.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("2", call("call_get_net_state", ""));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("3", call("call_get_net_state", ""));

        // The connectivity broadcast makes the app push the current state to the game as an event.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals("3", ShadowAppInterface.last(AppInterface.FUN_EVENT_NETSTATE_CHANGE));
    }

    /** Robolectric answers null here; this gives this process's figures as a device would. */
    @Implements(ActivityManager.class)
    public static class ShadowMemActivityManager extends ShadowActivityManager {
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo info = new Debug.MemoryInfo();
            // Only a query for exactly this process gets 100; any other pid list gets -1, so the
            // handler must ask for its own pid.
            info.dalvikPss = pids.length == 1 && pids[0] == Process.myPid() ? 100 : -1;
            info.nativeSharedDirty = 20;
            info.otherPrivateDirty = 3;
            return new Debug.MemoryInfo[]{info};
        }
    }

    @Test
    @Config(shadows = ShadowMemActivityManager.class)
    public void memoryDeviceAndAddressQueries() throws Exception {
        // Example: pss comes from dalvikPss 100, rss from nativeSharedDirty 20 and uss from
        // otherPrivateDirty 3.
        assertEquals("{\"pss\":100,\"rss\":20,\"uss\":3}", call("call_get_mem_status", ""));

        String total;
        try (BufferedReader br = new BufferedReader(new FileReader("/proc/meminfo"))) {
            // The first line of /proc/meminfo is MemTotal in kB, and its second field is the
            // number, so times 1024 gives bytes.
            total = br.readLine().split("\\s+")[1];
        }
        assertEquals(Long.parseLong(total) * 1024, Long.parseLong(call("call_get_device_mem_size", "")));

        ShadowBuild.setVersionRelease("5.1.1");
        assertEquals("5.1.1", call("call_get_phone_version", ""));

        // Collects the host's non-loopback IPv4 addresses to compare with the handler's answer.
        List<String> v4 = new ArrayList<>();
        for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                    v4.add(address.getHostAddress());
                }
            }
        }
        String ip = call("call_get_ip_address", "");
        // The answer must be one of those addresses, or empty when there are none.
        assertTrue(ip, v4.isEmpty() ? ip.isEmpty() : v4.contains(ip));
    }

    @Test
    public void phoneIdsNeedReadPhoneState() {
        assertEquals("TODO", call("call_get_phone_unique_id", ""));
        assertEquals("TODO", call("call_get_android_imei", ""));

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager tm = (TelephonyManager) activity.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId("861234567890123");
        shadowOf(tm).setSimSerialNumber("8986001");
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("861234567890123", call("call_get_android_imei", ""));
        // The high 64 bits are the hash of ANDROID_ID; the low 64 are the device id's hash shifted
        // up 32 bits, OR'd with the SIM serial's hash masked to 32 bits so a negative hash cannot
        // sign-extend over the upper half.
        UUID expected = new UUID("a1b2c3".hashCode(),
                ((long) "861234567890123".hashCode() << 32) | ("8986001".hashCode() & 0xffffffffL));
        assertEquals(expected.toString(), call("call_get_phone_unique_id", ""));
    }

    @Test
    public void copyToClipboard() {
        // The clipboard write is posted, so the test idles before reading it.
        assertEquals("", call("call_copy_to_clipboard", "invite code 42"));
        idle();
        ClipboardManager cb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite code 42", cb.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void mediaRecordGivesRecordAmrPath() {
        // The recording goes to files/cache/record.amr under the parent of the external files
        // directory.
        String path = new File(activity.getExternalFilesDir(null).getParent(), "files/cache/record.amr").getPath();
        // Stopping with no recorder answers empty and does nothing else.
        assertEquals("", call("call_stop_media_record", ""));
        assertEquals("", call("call_start_media_record", ""));
        ShadowMediaRecorder recorder = shadowOf(AppInterface.s_appInterface._mediaRecorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        assertEquals(path, recorder.getOutputPath());
        // A second start while recording keeps the same recorder.
        assertEquals("", call("call_start_media_record", ""));
        assertSame(recorder, shadowOf(AppInterface.s_appInterface._mediaRecorder));
        // Stop answers the file path and releases the recorder; a further stop answers empty.
        assertEquals(path, call("call_stop_media_record", ""));
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        assertEquals("", call("call_stop_media_record", ""));
    }

    @Implements(MediaRecorder.class)
    public static class ShadowBusyMediaRecorder extends ShadowMediaRecorder {
        /**
         * Chooses which step throws: "prepare", "stop", or empty for neither.
         */
        static String failing = "";

        @Implementation
        protected void prepare() {
            if (failing.equals("prepare")) throw new IllegalStateException("microphone busy");
            super.prepare();
        }

        @Implementation
        protected void stop() {
            if (failing.equals("stop")) throw new RuntimeException("stop failed: no audio yet");
            super.stop();
        }
    }

    @Test
    @Config(shadows = ShadowBusyMediaRecorder.class)
    public void aFailedRecordStartOrStopLeavesNoRecorder() {
        // When prepare throws, start answers empty and no recorder is kept.
        ShadowBusyMediaRecorder.failing = "prepare";
        assertEquals("", call("call_start_media_record", ""));
        assertNull(AppInterface.s_appInterface._mediaRecorder);
        // Here start succeeds and stop throws; the handler still releases the recorder and clears
        // the field.
        ShadowBusyMediaRecorder.failing = "stop";
        assertEquals("", call("call_start_media_record", ""));
        MediaRecorder recorder = AppInterface.s_appInterface._mediaRecorder;
        assertEquals("", call("call_stop_media_record", ""));
        assertNull(AppInterface.s_appInterface._mediaRecorder);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
    }
}
