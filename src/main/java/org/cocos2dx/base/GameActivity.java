/*
 * Runs the Cocos2d-x game as a full-screen activity with the navigation bar hidden, passes each
 * lifecycle callback on to AppInterface, and can lay one GameWebView over the game's frame layout.
 * onCreate calls Init before the superclass builds the window. It then reads the platform string
 * into bugly_channel, package metadata and an optional config.txt. onStart uses that channel to
 * set up crash reporting once. The webView field is shared by openWebView, onKeyDown,
 * onActivityResult and closeWebView, and it goes back to null whenever the view closes, so the
 * next openWebView builds a new one.
 */
package org.cocos2dx.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;

import com.tencent.bugly.crashreport.CrashReport;
import com.veldalia.hmdzy2.R;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Method;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class GameActivity extends Cocos2dxActivity {

	/**
	 * The single web view shown over the game, or null when none is open; openWebView creates it,
	 * and both closeWebView and the view's close callback clear it.
	 */
	private GameWebView webView = null;
	/**
	 * Read by the local notification handlers, which only act while it is true; onCreate turns it
	 * off on API 22 and lower.
	 */
	public Boolean is_open_jpush = true;
	/**
	 * Guards initBugly so crash reporting is set up at most once per activity instance.
	 */
	public Boolean is_init_bugly = false;
	/**
	 * Set from the platform string resource in onCreate and read in onStart, where its first
	 * character chooses the package name given to crash reporting.
	 */
	public String bugly_channel = "";

	/**
	 * Reads the qemu.hw.mainkeys system property by reflection on the hidden SystemProperties
	 * class, on KitKat and later only; returns null below KitKat or when any step throws.
	 */
	private static String GetNavBarOverride()
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			try
			{
				Class c = Class.forName("android.os.SystemProperties");
				Method m = c.getDeclaredMethod("get", String.class);
				m.setAccessible(true);
				return (String) m.invoke(null, "qemu.hw.mainkeys");
			}
			catch (Throwable e)
			{
				return null;
			}
		}
		else
			return null;
	}

	private static native String getBuglyVersion();

	/**
	 * Starts from the framework's config_showNavigationBar boolean, then lets the override win:
	 * "1" means no bar and "0" means a bar, while null or any other value keeps the framework
	 * answer. If the resource id is 0, a device without a permanent menu key is taken to have a
	 * bar.
	 */
	public boolean HasNavBar(Context activity)
	{
		Resources res = activity.getResources();
		int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
		if (resourceId != 0)
		{
			boolean hasNav = res.getBoolean(resourceId);
			// check override flag
			String sNavBarOverride = GetNavBarOverride();
			if ("1".equals(sNavBarOverride))
				hasNav = false;
			else if ("0".equals(sNavBarOverride))
				hasNav = true;
			return hasNav;
		}
		else // fallback
			return !ViewConfiguration.get(activity).hasPermanentMenuKey();
	}

	/**
	 * Does nothing when there is no navigation bar. On API 12 to 18 only the navigation bar is
	 * hidden; from KitKat the immersive flags also hide the status bar and lay content out beneath
	 * both bars. API 11 and lower match neither branch. onStart, onResume and onEnterGame call it
	 * again.
	 */
	protected void HideBottomUIMenu()
	{
		if(HasNavBar(this.getApplicationContext())){
			if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
				View v = this.getWindow().getDecorView();
				v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
			}else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				View v = this.getWindow().getDecorView();
				v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_FULLSCREEN
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
				this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

			}
		}
	}

	/**
	 * Sets the full-screen flag, removes the title bar and hides the navigation bar.
	 */
	public void Init()
	{
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		HideBottomUIMenu();
	}

	/**
	 * GameWebView.close removes the view and fires the callback that also nulls webView; clearing
	 * the field here keeps it null even when close does nothing because the view was not open.
	 */
	public void closeWebView(){
		if(webView != null){
			webView.close();
			webView = null;
		}
	}

	/**
	 * A second call only logs an error. The flag is set before the setup calls run, so later calls
	 * count setup as done even if one of those calls throws. The reported app version is the fixed
	 * string below, not the package version.
	 */
	public void initBugly(String packageName, String channel){
		if(is_init_bugly){
			Log.e("game-activity", "bugly init repeat");
		}else{
			is_init_bugly = true;
			CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(getApplicationContext());
			strategy.setAppPackageName(packageName);
			strategy.setAppChannel(channel);  //设置渠道
			strategy.setAppVersion("3.3.3");      //App的版本
			CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false, strategy);
			Log.e("game-activity", "bugly init");
		}
	}

	/**
	 * Answers the web view's file chooser. If no upload callback is pending, the method returns
	 * before AppInterface sees the result. Every other result, including all results while no web
	 * view is open, goes on to AppInterface.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (null != webView){
			if(GameWebChromeClient.FILECHOOSER_RESULTCODE == requestCode){
				ValueCallback<Uri> uploadMessage = webView.getUploadMessage();
				if (null == uploadMessage)
					return;

				// A cancelled result or a missing intent delivers null. For example,
				// RESULT_CANCELED gives null even when data carries a Uri.
				Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
				uploadMessage.onReceiveValue(result);
			}
		}

		AppInterface.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Init has to run before super.onCreate because requestWindowFeature only takes effect
		// before any window content is set.
		Init();


		super.onCreate(savedInstanceState);
		// This instance is the one the web view's close callback notifies.
		appInterface = AppInterface.onCreate(this);

		Log.e("game-activity", "onCreate "+android.os.Process.myTid());
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		AppConfig.init(this);

		//countly 统计
		try {
			//获取渠道名
			final PackageManager pm = this.getPackageManager();
			final String packageName = this.getPackageName();
			final PackageInfo info = pm.getPackageInfo(packageName, 0);
			int countly_version = info.versionCode;

			//countly 配置的服务器地址
			String pkgName = getPackageName();
			ApplicationInfo appInfo = getPackageManager().getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
			// bugly_channel is set first, so onStart has it even if a later metadata lookup here
			// throws.
			bugly_channel = this.getString(R.string.platform);
			// Metadata values are only defaults that config.txt may replace. If the manifest has
			// no metadata, the outer catch ends setup here and is_open_jpush stays true.
			String countly_report_url = appInfo.metaData.getString("config.countly_report_url");
			String countly_upload_url = appInfo.metaData.getString("config.countly_upload_url");

			try
			{
				// Only the first line of config.txt in the external files directory is parsed, as
				// one JSON object. A missing file or directory, an empty line or bad JSON falls to
				// the inner catch, and onCreate carries on.
				FileReader fileReader = new FileReader(getExternalFilesDir(null).getPath()+"/config.txt");
				BufferedReader br = new BufferedReader(fileReader);
				String str = br.readLine();
				br.close();
				if(str != null){
					if(str.length() > 0){
						JSONObject obj1 = new JSONObject(str);
						if(obj1 != null){
							// A key found in the file replaces the metadata URL read above.
							if(obj1.has("countly_report_url")){
								countly_report_url = obj1.getString("countly_report_url");
								Log.d("game-activity", "countly_report_url = " +countly_report_url);
								if(countly_report_url!=null){
									if(countly_report_url.length()>0){
									}
								}
							}
							if(obj1.has("countly_upload_url")){
								countly_upload_url = obj1.getString("countly_upload_url");
								Log.d("game-activity", "countly_upload_url = " +countly_upload_url);
								if(countly_upload_url!=null){
									if(countly_upload_url.length()>0){
									}
								}
							}

							{
								// switch_list.countly_report is only read and logged here.
								if(obj1.has("switch_list")){
									JSONObject switch_list = obj1.getJSONObject("switch_list");
									if(switch_list != null){
										if(switch_list.has("countly_report")){
											boolean local_report_enable = switch_list.getBoolean("countly_report");
											Log.d("game-activity", "local_report_enable = " +local_report_enable);
										}
									}
								}
							}
						}
					}
				}

			}catch(Exception e){

			}

			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1)
			{
				is_open_jpush =  false;
			}
		}
		catch(Exception e1)
		{
			e1.printStackTrace();
		}
	}
	/**
	 * Each lifecycle override below calls the superclass, then the matching static AppInterface
	 * hook.
	 */
	@Override
	protected void onDestroy() {
		Log.i("game-activity", "onDestroy "+android.os.Process.myTid());
		super.onDestroy();
		AppInterface.onDestroy();
	}

	public void onEnterGame() {
		Log.e("game-activity", "onEnterGame..");
		HideBottomUIMenu();
	}

	public void onGLKeyDown(int keyCode, final KeyEvent event) {
	}

	/**
	 * While a web view is open it takes every key and returns true. Back steps through its history
	 * when it can. Any other key, or Back with no history left, closes the view; for example,
	 * volume up closes it. Keys reach the game only when no web view is open.
	 */
	@Override
	public boolean onKeyDown (int keyCode, KeyEvent event) {
		boolean ret = false;
		if (null == webView)
		{
			ret = super.onKeyDown(keyCode, event);
		}
		else{

			if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
				webView.goBack();
			} else {
				closeWebView();
			}
			ret = true;
		}
		return ret;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Log.i("game-activity", "onNewIntent");
		super.onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		Log.i("game-activity", "onPause ");
		super.onPause();
		AppInterface.onPause();
	}

	@Override
	protected void onRestart() {
		Log.i("game-activity", "onRestart ");
		super.onRestart();
		AppInterface.onRestart();
	}

	@Override
	protected void onResume() {
		Log.i("game-activity", "onResume ");
		super.onResume();
		AppInterface.onResume();
		HideBottomUIMenu();
	}

	protected AppInterface appInterface;

	@Override
	protected void onStart() {
		// Crash reporting starts here, once bugly_channel is known. A channel whose first
		// character is "y" selects "android_ying_yong_bao"; any other channel, including an empty
		// one, selects "android_common".
		if(is_init_bugly){

		}else{
			initBugly((bugly_channel.indexOf("y")==0?"android_ying_yong_bao":"android_common"), bugly_channel);
		}
		super.onStart();
		AppInterface.onStart();
		HideBottomUIMenu();
	}

    @Override
    protected void onStop() {
        super.onStop();
        AppInterface.onStop();
        Log.i("game-activity", "onStop ");
    }

    /**
     * Runs on the UI thread because it creates and attaches views. A missing or non-integer key
     * keeps its default: no back button and a 1280x720 design size. An existing web view is reused
     * with the size and callback it got first, but every call loads the url.
     */
    public void openWebView(final String url, final JSONObject json_obj){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				boolean is_need_back_btn  = false;
				try {
					if(json_obj.getInt("is_need_back_btn")==1){
						is_need_back_btn = true;
					}else{
						is_need_back_btn = false;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				int screen_width = 1280;
				int screen_height = 720;
				try{
					screen_width = json_obj.getInt("screen_width");
				}catch(JSONException e){
					e.printStackTrace();
				}
				try{
					screen_height = json_obj.getInt("screen_height");
				}catch(JSONException e){
					e.printStackTrace();
				}
				if(webView==null){
					webView = new GameWebView(AppInterface.getActivity());
					webView.setViewParams(screen_width, screen_height);
					// An error while notifying appInterface is printed, and webView is still
					// cleared so the next openWebView builds a new view.
					webView.setCloseCallback(new ICloseWebViewCallback() {
						@Override
						public void onClose() {
							try {
								appInterface.onCloseWebview("");
							} catch (Exception e) {
								e.printStackTrace();
							}
							webView = null;
						}

					});
				}

				// open adds the view to the frame only once, but a later call can still add the
				// back button.
				webView.open(mFrameLayout, is_need_back_btn);
				webView.loadUrl(url);
			}
		});
	}
}
