/*
 * Drives AppActivity through its lifecycle under Robolectric and checks what its start sets up: a
 * fullscreen untitled window, the AppInterface bridge pointing at the activity, an external cache
 * folder, crash-report settings and receivers for battery and connectivity broadcasts. Results are
 * read back through AppInterface.jsonCall, the callbacks ShadowAppInterface records, and messages
 * logged under the game-activity tag.
 */
package org.cocos2dx.base;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.bugly.crashreport.CrashReport;

import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    @Before
    public void setUp() {
        // calls is a static list shared by every test, so entries from an earlier test would
        // otherwise leak into size checks such as the one expecting exactly one callback after
        // restart.
        ShadowAppInterface.calls.clear();
    }

    /**
     * Keeps only the message text of each game-activity log line, so tests can match whole
     * messages such as bugly init.
     */
    private static List<String> logs() {
        List<String> msgs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("game-activity")) {
            msgs.add(item.msg);
        }
        return msgs;
    }

    /** Sends a battery and a connectivity broadcast; answers the battery level the game reads. */
    private static String broadcast(int level) {
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("scale", 100));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Broadcasts are delivered on the main looper, so idling it runs the receivers before the
        // level is read; without it the answer would still be the old value.
        shadowOf(Looper.getMainLooper()).idle();
        return AppInterface.jsonCall("call_get_battery_level", "", "");
    }

    @Test
    public void startSetsUpWindowBridgeCacheCrashReportAndReceivers() {
        ActivityController<AppActivity> c = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity a = c.get();
        assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(a.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertSame(a, AppInterface.getActivity());
        // The cache sits beside the external files folder: for /x/files it is /x/files/cache, and
        // AppConfig holds that path with a trailing slash.
        File cache = new File(a.getExternalFilesDir(null).getParent(), "files/cache");
        assertEquals(cache.getPath() + "/", AppConfig.EXTERNAL_CACHE_DIR);
        assertTrue(cache.isDirectory());
        assertEquals("quick", CrashReport.getAppChannel());
        assertEquals("3.3.3", CrashReport.getAppVer());

        // With the receivers registered, level 40 of scale 100 reads back as 40, and the
        // connectivity broadcast yields a net-state event callback.
        assertEquals("40", broadcast(40));
        assertNotNull(ShadowAppInterface.last(AppInterface.FUN_EVENT_NETSTATE_CHANGE));

        // After an hour has passed, the pause time in seconds is at least 3600, so a recorded time
        // cannot be mistaken for zero.
        ShadowSystemClock.advanceBy(Duration.ofHours(1));
        c.pause();
        assertEquals(ShadowSystem.currentTimeMillis() / 1000, AppInterface.getPauseTime());
        assertTrue(AppInterface.getPauseTime() >= 3600);
        // Once the activity is stopped, a level 70 broadcast leaves the reading at 40 and records
        // no callback.
        c.stop();
        ShadowAppInterface.calls.clear();
        assertEquals("40", broadcast(70));
        assertTrue(ShadowAppInterface.calls.isEmpty());

        // Restart brings the readings back: 70 is read and the two broadcasts give exactly one
        // callback, while the crash reporter's init line has still been logged only once.
        c.restart();
        assertEquals("70", broadcast(70));
        assertEquals(1, ShadowAppInterface.calls.size());
        assertEquals(1, logs().stream().filter("bugly init"::equals).count());
    }

    @Test
    public void readsOptionalConfigFile() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        // Only the first line of config.txt holds JSON; the text after the newline must not stop
        // the keys from being read.
        try (FileWriter w = new FileWriter(new File(dir, "config.txt"))) {
            w.write("{\"countly_report_url\":\"http://r\",\"countly_upload_url\":\"http://u\","
                    + "\"switch_list\":{\"countly_report\":true}}\nignored");
        }
        Robolectric.buildActivity(AppActivity.class).setup();
        List<String> logs = logs();
        // Each key is expected as a "key = value" log line, and switch_list.countly_report shows
        // up as local_report_enable.
        assertTrue(logs.contains("countly_report_url = http://r"));
        assertTrue(logs.contains("countly_upload_url = http://u"));
        assertTrue(logs.contains("local_report_enable = true"));
    }
}
