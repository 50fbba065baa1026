package org.cocos2dx.lua;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.dralelin.sdk.DralelinSdk;
import com.dralelin.sdk.base.AimiLoginResult;
import com.dralelin.sdk.base.AimiPayResult;
import com.dralelin.sdk.platform.AimiSdkResultListener;
import com.dralelin.sdk.utils.AimiMetaDataUtils;

import org.cocos2dx.base.AppInterface;
import org.cocos2dx.base.GameActivity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's activity: registers the lua handlers, starts the SDK and hands its results to the
 * game's scripts.
 */
public class AppActivity extends GameActivity {
	final static public String FUN_EVENT_SDK_RESULT = "event_sdk_result";
	final static public String FUN_EVENT_SDK_LOGIN = "event_sdk_login";
	final static public String FUN_EVENT_SDK_PAY = "event_sdk_pay";
	final static public String FUN_EVENT_SDK_SWITCH_ACCOUNT = "event_sdk_switch_account";

	final static int REQ_PERMISSION = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppInterface.AddHandler("call_agent_enter_game", new HandleAgentEnterGame());
		AppInterface.AddHandler("call_agent_open_alert_dialog", new HandleAgentOpenAlertDialog());
		AppInterface.AddHandler("call_req_init_sdk", new HandleReqInitSdk());
		AppInterface.AddHandler("call_req_permission", new HandleReqPermission());
		AppInterface.AddHandler("call_send_user_info", new SendUserInfo());
		ReflectClass.initInActivity();

		// Xiaomi starts the SDK and Huawei and Xiaomi ask for permissions when the game asks
		// (HandleReqInitSdk, HandleReqPermission); every other channel does both here.
		String channel = AimiMetaDataUtils.getApplicationMetaData(this, "xt_ch");
		if (!"xm".equals(channel)) {
			initSdk();
		}
		if (!"hw".equals(channel) && !"xm".equals(channel)) {
			requestPermission();
		}
		DralelinSdk.getInstance().onCreate(savedInstanceState);
	}

	public void initSdk() {
		DralelinSdk.getInstance().init(this, new AimiSdkResultListener() {
			@Override
			public void onResult(int code, String msg) {
				AppInterface.jsonCallbackRunGL(FUN_EVENT_SDK_RESULT, "", toJson(code, msg, null));
			}

			@Override
			public void onLoginResult(AimiLoginResult result) {
				AppInterface.jsonCallbackRunGL(FUN_EVENT_SDK_LOGIN, "", toJson(4, "", result));
			}

			@Override
			public void onPayResult(AimiPayResult result) {
				JSONObject json = new JSONObject();
				try {
					json.put("code", result.getCode());
					json.put("msg", result.getMsg());
					json.put("external_trade_no", result.getExternalTradeNo());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				AppInterface.jsonCallbackRunGL(FUN_EVENT_SDK_PAY, "", json.toString());
			}

			@Override
			public void onSwitchAccountResult(int code, AimiLoginResult result, String msg) {
				AppInterface.jsonCallbackRunGL(FUN_EVENT_SDK_SWITCH_ACCOUNT, "", toJson(code, msg, result));
			}
		});
	}

	/**
	 * code and msg, with the account's fields when there is one.
	 */
	private static String toJson(int code, String msg, AimiLoginResult result) {
		JSONObject json = new JSONObject();
		try {
			json.put("code", code);
			json.put("msg", msg);
			if (result != null) {
				json.put("appid", result.getAppid());
				json.put("uid", result.getUid());
				json.put("username", result.getUsername());
				json.put("token", result.getToken());
				json.put("channel_id", result.getChannelid());
				json.put("channel_name", result.getChannelName());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	public void requestPermission() {
		Log.d("game-activity", "requestPermission");
		ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, REQ_PERMISSION);
	}

	@Override
	protected void onStart() {
		super.onStart();
		DralelinSdk.getInstance().onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		DralelinSdk.getInstance().onResume();
		ReflectClass.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		DralelinSdk.getInstance().onPause();
		ReflectClass.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		DralelinSdk.getInstance().onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		DralelinSdk.getInstance().onRestart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DralelinSdk.getInstance().onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		DralelinSdk.getInstance().onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		DralelinSdk.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		DralelinSdk.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		DralelinSdk.getInstance().onConfigurationChanged(newConfig);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		DralelinSdk.getInstance().onWindowFocusChanged(hasFocus);
	}

	@Override
	public void onBackPressed() {
		DralelinSdk.getInstance().onBackPressed();
		super.onBackPressed();
	}
}
