/*
 * Robolectric tests that launch AppActivity with one application meta-data value, drive it through
 * AppInterface.jsonCall, and check what reaches the window, the permission shadow, the recorded
 * game events, the QuickSDK role singleton, a loopback GateServer and the Hooks class. start, call
 * and await are the shared steps: start sets meta-data, launches and clears the recorded calls;
 * call runs one handler and drains the main looper; await polls for results that come from other
 * threads. ShadowAppInterface.calls, the QuickSDK singleton and Hooks.calls are static, so each
 * test clears or resets them before asserting.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;

import com.dralelin.gate.GateServer;
import com.dralelin.sdk.AimiSdkAccount;
import com.quicksdk.QuickSDK;
import com.quicksdk.User;
import com.quicksdk.entity.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.cocos2dx.base.AppInterface;
import org.cocos2dx.base.ShadowAppInterface;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;

/** The lua handlers AppActivity registers, and ReflectClass. */
@RunWith(RobolectricTestRunner.class)
public class LuaHandlersTest {
	/** Sets the app's meta-data, starts the game's activity and drops what it handed the game. */
	private static ActivityController<AppActivity> start(String name, String value) {
		Application app = RuntimeEnvironment.getApplication();
		// The meta-data is written before the activity is built so it is in place from the first
		// lifecycle call; putString replaces an earlier value, so a second start with "quick"
		// overwrites "xm".
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
				.applicationInfo.metaData.putString(name, value);
		ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
		// Runs launch-time main-thread tasks first, so the clear below drops their events and
		// later assertions see only what the test's own calls produced.
		ShadowLooper.idleMainLooper();
		ShadowAppInterface.calls.clear();
		return controller;
	}

	/**
	 * These handlers must answer jsonCall with an empty string; idling afterwards lets work they
	 * post to the main thread finish before the caller asserts.
	 */
	private static void call(String fun, String arg) {
		assertEquals("", AppInterface.jsonCall(fun, arg, ""));
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Polls every 10 ms for up to 10 s, idling the main looper each turn so results posted from
	 * background threads, such as the gate login, get delivered; it fails with "timed out".
	 */
	private static void await(BooleanSupplier done) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(10)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			ShadowLooper.idleMainLooper();
		}
	}

	@Test
	public void enterGameHidesTheNavigationBar() {
		ShadowSystemProperties.override("qemu.hw.mainkeys", "0"); // a device with a navigation bar
		View decor = start("xt_ch", "quick").get().getWindow().getDecorView();
		// Cleared first so the value asserted below comes only from the enter-game handler.
		decor.setSystemUiVisibility(0);
		call("call_agent_enter_game", "");
		// These are View's system UI flags hide navigation, fullscreen, layout stable, layout hide
		// navigation, layout fullscreen and immersive, 0xF06 in total.
		assertEquals(0x2 | 0x4 | 0x100 | 0x200 | 0x400 | 0x800, decor.getSystemUiVisibility());
	}

	@Test
	public void initAndPermissionRequestsActOnlyForTheChannelsTheyName() {
		AppActivity xiaomi = start("xt_ch", "xm").get();
		// The "xm" channel asks for nothing at launch.
		assertNull(shadowOf(xiaomi).getLastRequestedPermission());
		call("call_req_permission", "");
		PermissionsRequest asked = shadowOf(xiaomi).getLastRequestedPermission();
		// Formats as request code, then the permission list, so exactly one permission under code
		// 100 passes.
		assertEquals("100 [android.permission.READ_PHONE_STATE]", asked.requestCode + " " + List.of(asked.requestedPermissions));
		call("call_req_init_sdk", "");
		// The init result is delivered as an event_sdk_result JSON with code 1.
		assertEquals("{\"code\":1,\"msg\":\"初始化成功\"}", ShadowAppInterface.last("event_sdk_result"));

		AppActivity quick = start("xt_ch", "quick").get(); // did both at launch
		asked = shadowOf(quick).getLastRequestedPermission();
		call("call_req_permission", "");
		call("call_req_init_sdk", "");
		// assertSame proves no new request was made after launch for "quick".
		assertSame(asked, shadowOf(quick).getLastRequestedPermission());
		// start cleared the launch-time result, so null means the init call raised nothing new.
		assertNull(ShadowAppInterface.last("event_sdk_result"));
	}

	@Test
	public void userInfoReachesQuickSdkAndTheGateRoleReport() throws Exception {
		// Listens on loopback port 18089; the key is what it checks request signatures against.
		GateServer gate = new GateServer(18089, "YOUR_APP_KEY");
		gate.start();
		try {
			// Reset before start drops notifiers and roles from earlier tests; the account and
			// extras are set afterwards so the login below finds them.
			QuickSDK.getInstance().reset();
			UserInfo account = new UserInfo();
			account.setUID("u100");
			account.setToken("tk100");
			account.setUserName("player100");
			QuickSDK.getInstance().setChannelAccount(account);
			QuickSDK.getInstance().setExtrasConfig("channel", "quick");
			AimiSdkAccount.getInstance().login(start("xt_ch", "quick").get());
			// The login answer arrives asynchronously, hence await rather than call.
			await(() -> ShadowAppInterface.last("event_sdk_login") != null);

			// Single quotes keep the literal readable and are turned into double quotes; the JSON
			// stops inside data_type's value so each call appends its own type and closing.
			String role = ("{'zone_id':'s9','server_name':'S','role_name':'Ayla','role_id':'r42','role_level':'30','vip_level':'2',"
					+ "'money_yb':'5','party_name':'P','role_createtime':'17','party_id':'p5','gender':'2','prof':'3',"
					+ "'professional':'Mage','data_type':'").replace('\'', '"');
			// Without a power field nothing reaches User, so the role reset above stays null.
			call("call_send_user_info", role + "0\"}"); // no power
			assertNull(User.getInstance().getLastRoleInfo());

			String[] dataTypes = {"0", "1", "5"};
			for (int i = 0; i < 3; i++) {
				call("call_send_user_info", role + dataTypes[i] + "\",\"power\":\"9000\"}");
				// Create is true only for data_type "0" (i == 0); "1" and "5" report false.
				assertEquals("r42 9000 " + (i == 0), User.getInstance().getLastRoleInfo().getGameRoleID() + " "
						+ User.getInstance().getLastRoleInfo().getGameRolePower() + " " + User.getInstance().isLastRoleCreate());
				int count = i + 1;
				// count is copied into an effectively final local for the lambda.
				await(() -> reports(gate).size() == count);
				GateServer.Request report = reports(gate).get(i);
				// The report's type is the running count, so data_types 0, 1, 5 give types 1, 2,
				// 3.
				assertEquals(count + " u100 r42 30", report.params.get("type") + " " + report.params.get("uid")
						+ " " + report.params.get("role_id") + " " + report.params.get("level"));
			}
		} finally {
			// Stopped in finally so the port is freed even when an assertion fails.
			gate.stop();
		}
	}

	/**
	 * requests() is a copy, oldest first, so index i is the i-th role report.
	 */
	private static List<GateServer.Request> reports(GateServer gate) {
		return gate.requests().stream().filter(r -> r.path.endsWith("/Mtapp/reportRole")).collect(Collectors.toList());
	}

	/** A channel's class, as the "refelect" meta-data names it. */
	public static class Hooks {
		/**
		 * Static because ReflectClass creates its own instance; reflect clears it before each run.
		 */
		static final List<String> calls = new ArrayList<>();

		public void initInApplication() { calls.add("initInApplication"); }
		public void initInActivity() { calls.add("initInActivity"); }
		public void onResume() { calls.add("onResume"); }
		public void onPause() { calls.add("onPause"); }
		public void delayInit() { calls.add("delayInit"); }
		public void uploadData(String formId, String json) { calls.add("uploadData " + formId + " " + json); }
		public String getLoginAdd() { return "http://127.0.0.1/login-add"; }
	}

	/**
	 * pause() after setup drives the activity's resume and pause, then the ReflectClass statics
	 * are called directly in a fixed order.
	 */
	private static String reflect(String refelect) {
		Hooks.calls.clear();
		start("refelect", refelect).pause();
		ReflectClass.initInApplication();
		ReflectClass.delayInit();
		ReflectClass.uploadData("form7", "{}");
		return ReflectClass.getLoginAdd();
	}

	@Test
	public void reflectClassForwardsToTheNamedClassOnly() {
		// The padded name still resolves, and the order shows the three activity hooks from the
		// lifecycle before the three direct calls.
		assertEquals("http://127.0.0.1/login-add", reflect(" " + Hooks.class.getName() + " "));
		assertEquals("[initInActivity, onResume, onPause, initInApplication, delayInit, uploadData form7 {}]",
				Hooks.calls.toString());
		// A blank name forwards nothing and getLoginAdd gives an empty string.
		assertEquals("", reflect("  "));
		assertEquals(0, Hooks.calls.size());
	}
}
