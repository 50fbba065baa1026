/*
 * Exercises the calls the game's scripts route through AppInterface.jsonCall: alert dialogs,
 * opening a url, Bugly error logging, local notifications and the countly commands. A fresh
 * AppActivity is set up before each test. Each call clears ShadowAppInterface.calls, passes key k
 * and idles the main looper, so posted UI work and callbacks have run before the test looks at
 * dialogs, started intents, logs or recorded callbacks.
 */
package org.cocos2dx.base;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;

import com.tencent.bugly.crashreport.BuglyLog;

import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** Alert dialog, open url/browser, Bugly's error log, local notifications, countly. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameCallsTest.ShadowBuglyLog.class)
public class GameCallsTest {
	/** Records what reaches Bugly's log, which keeps it out of sight. */
	@Implements(BuglyLog.class)
	public static class ShadowBuglyLog {
		/**
		 * Static and never reset, so it keeps the latest message across tests; the test reads it
		 * right after its own call.
		 */
		static String last;

		@Implementation
		protected static void e(String tag, String msg) {
			last = tag + ": " + msg;
		}
	}

	private AppActivity activity;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	/** jsonCall as the game's scripts make it, then the main looper run; returns the answer. */
	private static String call(String fun, String arg) {
		ShadowAppInterface.calls.clear();
		String answer = AppInterface.jsonCall(fun, arg, "k");
		ShadowLooper.idleMainLooper();
		return answer;
	}

	private static String reported() {
		ShadowLooper.idleMainLooper();
		// Joining the first recorded callback lets one string comparison check fun, key and msg
		// together; get(0) throws if the call produced no callback.
		return String.join(" ", ShadowAppInterface.calls.get(0)); // fun key msg
	}

	@Test
	public void alertDialogButtonsAndBackReportTheirAction() {
		// Single quotes keep the literal readable; they are turned into double quotes before each
		// call.
		String config = "{'title':'Update','message':'Restart?','positive':'Yes','negative':'No','neutral':'Later'}";
		String[] actions = {"positive", "negative", "neutral", "cancel"};
		AlertDialog dialog = null;
		// Four rounds open the same dialog and leave it four different ways; i picks both the
		// button and the expected action name.
		for (int i = 0; i < 4; i++) {
			assertEquals("", call("call_open_alert_dialog", config.replace('\'', '"')));
			dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("Update Restart?", shadowOf(dialog).getTitle() + " " + shadowOf(dialog).getMessage());
			if (i < 3) {
				// The button constants are -1, -2 and -3, so -1 - i gives positive at i=0,
				// negative at 1 and neutral at 2.
				dialog.getButton(-1 - i).performClick(); // BUTTON_POSITIVE, _NEGATIVE, _NEUTRAL
			} else {
				dialog.onBackPressed();
			}
			assertEquals("call_open_alert_dialog k " + actions[i], reported());
			assertFalse(dialog.isShowing());
		}
		call("call_open_alert_dialog", "{\"message\":\"Restart?\"}");
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog()); // no title: no dialog
	}

	@Test
	public void openUrlAndOpenBrowserViewTheUrl() {
		for (String fun : new String[]{"call_open_url", "call_open_browser"}) {
			assertEquals("", call(fun, "https://example.com/news?id=3"));
			Intent view = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW + " https://example.com/news?id=3", view.getAction() + " " + view.getData());
		}
	}

	/**
	 * Returns how many LocalPush lines the create and clear calls log; the log is cleared first so
	 * only these two calls are counted.
	 */
	private int notify(boolean localPush) {
		activity.is_open_jpush = localPush;
		ShadowLog.clear();
		call("call_agent_create_local_notification", "{\"id\":\"3\",\"title\":\"Energy\",\"content\":\"Full\",\"delay\":\"600\"}");
		call("call_agent_clear_all_notification", "");
		return ShadowLog.getLogsForTag("LocalPush").size();
	}

	@Test
	public void buglyNotificationAndCountlyCalls() {
		assertEquals("", call("call_bugly_log_error", "lua: attempt to index nil"));
		assertEquals("BuglyLog: lua: attempt to index nil", ShadowBuglyLog.last);

		assertEquals(2, notify(true)); // each logs a line
		assertEquals(0, notify(false));

		// Each countly command, given the same small JSON body, must answer an empty string; fun
		// is passed as the assertion message so a failure names the command.
		for (String fun : ("enable_log set_reprot_url set_upload_url set_push_delay set_size_limit set_file_limit "
				+ "clear_data log_step log_info log_warn script_error native_crash").split(" ")) {
			assertEquals(fun, "", call("call_countly_" + fun, "{\"msg\":\"x\"}"));
		}
		// Measured on the uptime clock and including the looper idle inside call; anything under
		// one second passes.
		long start = SystemClock.uptimeMillis();
		call("call_countly_script_error", "{\"msg\":\"x\"}");
		assertTrue(SystemClock.uptimeMillis() - start < 1000); // the game's thread is not held
	}
}
