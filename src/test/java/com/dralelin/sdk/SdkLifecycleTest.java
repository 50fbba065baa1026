/*
 * Checks that channel functions the channel does not support do nothing, and that each activity
 * callback reaches the listener set on DralelinSdk in the order Android raises it. Recorder
 * appends one short line per event to seen and adds " other" to any event that comes from an
 * activity other than game, so a single list comparison checks both order and source. The listener
 * is cleared after each test because the SDK singleton outlives the test.
 */
package com.dralelin.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;

import com.dralelin.sdk.platform.AimiIActivityListener;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.base.ShadowAppInterface;
import org.cocos2dx.lua.AppActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Issue 4, item 8. */
@RunWith(RobolectricTestRunner.class)
public class SdkLifecycleTest {
    private final List<String> seen = new ArrayList<>();
    private Activity game;

    @After
    public void tearDown() {
        DralelinSdk.getInstance().setActivityListener(null);
    }

    @Test
    public void unsupportedChannelFunctionsAreDropped() {
        ActivityController<AppActivity> app = Robolectric.buildActivity(AppActivity.class).setup();
        idle();
        AimiSdkAccount account = AimiSdkAccount.getInstance();
        assertTrue(account.isFunctionSupport("login"));
        // All four names are reported as unsupported, so calling them, or pausing the activity,
        // should hand nothing to the game.
        for (String f : new String[]{"showFloatWindow", "showBindAccount", "accountSwitch", "pause"}) {
            assertFalse(f, account.isFunctionSupport(f));
        }
        ShadowAppInterface.calls.clear();
        account.showFloatWindow(app.get());
        account.showBindAccount(app.get());
        account.accountSwitch(app.get());
        app.pause();
        idle();
        // An empty list shows that no call reached the game's interface.
        assertTrue(ShadowAppInterface.calls.isEmpty());
    }

    @Test
    public void lifecycleAndPostedActivityResultsReachTheCallersListener() {
        DralelinSdk.getInstance().setActivityListener(new Recorder());
        ActivityController<AppActivity> app = Robolectric.buildActivity(AppActivity.class);
        // game is set before setup so that Recorder can tell this activity apart from any other.
        game = app.get();
        app.setup().newIntent(new Intent("again"));
        app.configurationChange(new Configuration(game.getResources().getConfiguration()));
        app.windowFocusChanged(false);
        game.onRequestPermissionsResult(100, new String[]{"p"}, new int[]{0});
        Intent request = new Intent("pick");
        game.startActivityForResult(request, 7);
        shadowOf(game).receiveResult(request, Activity.RESULT_OK, new Intent("picked"));
        // The activity result for request 7 is not recorded yet: it is posted, not delivered at
        // once, so the permission result is still the last event.
        assertEquals("permissions 100", seen.get(seen.size() - 1));
        // Idling runs the posted activity result, which puts "result 7 -1 picked" after the
        // permission line.
        idle();
        app.pause().stop().restart().resume();
        game.onBackPressed();
        app.pause().stop().destroy();
        // -1 is Activity.RESULT_OK; restart is followed by start and resume again before the back
        // press.
        assertEquals(List.of("create", "start", "resume", "newIntent again", "config", "focus false", "permissions 100",
                "result 7 -1 picked", "pause", "stop", "restart", "start", "resume", "back", "pause", "stop", "destroy"), seen);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private class Recorder implements AimiIActivityListener {
        /**
         * The " other" suffix makes the final list check fail if a callback passes the wrong
         * activity.
         */
        private void add(String event, Activity a) { seen.add(event + (a == game ? "" : " other")); }
        public void onCreate(Bundle b, Activity a) { add("create", a); }
        public void onStart(Activity a) { add("start", a); }
        public void onResume(Activity a) { add("resume", a); }
        public void onPause(Activity a) { add("pause", a); }
        public void onStop(Activity a) { add("stop", a); }
        public void onRestart(Activity a) { add("restart", a); }
        public void onDestroy(Activity a) { add("destroy", a); }
        public void onNewIntent(Intent i, Activity a) { add("newIntent " + i.getAction(), a); }
        public void onActivityResult(int req, int res, Intent d, Activity a) { add("result " + req + " " + res + " " + d.getAction(), a); }
        public void onBackPressed(Activity a) { add("back", a); }
        /**
         * These three callbacks receive no activity, so they skip that check.
         */
        public void onConfigurationChanged(Configuration c) { seen.add("config"); }
        public void onRequestPermissionsResult(int req, String[] p, int[] g) { seen.add("permissions " + req); }
        public void onWindowFocusChanged(boolean focus) { seen.add("focus " + focus); }
    }
}
