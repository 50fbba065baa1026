/*
 * Bridges a Cocos2d-x game's native code and Android. Native code calls jsonCall with a function
 * name, which is routed through a name-to-IHandler map filled in the constructor and extendable
 * with AddHandler. Events go back through the native jsonCallback, which the senders here post to
 * the GL thread. A single instance, created by onCreate and kept in s_appInterface, holds the
 * activity, system services, the last battery level and the last pause time. The static lifecycle
 * hooks register broadcast receivers in onStart and remove them in onStop.
 */
package org.cocos2dx.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppInterface {
    /**
     * Event names passed as the fun argument of jsonCallback when the network changes, a message
     * is shown, or a web view closes.
     */
    final static public String FUN_EVENT_NETSTATE_CHANGE = "event_net_state_change";
    
    final static public String FUN_EVENT_SHOW_MSG = "event_agent_show_msg";
    
    final static public String FUN_EVENT_ON_CLOSE_WEBVIEW = "event_on_close_webview";
    
    /**
     * Request codes matched in onActivityResult: photo and camera results lead to onTakePhoto, and
     * crop results lead to onCropAvatar.
     */
    final static public int ACTIVITY_REQ_PHOTO = 181;
    final static public int ACTIVITY_REQ_CAMERA = 182;
    final static public int ACTIVITY_REQ_CROP_PHOTO = 183;
    
    public MediaRecorder _mediaRecorder;
    public int _myPid = 0;
    public Cocos2dxActivity _activity;
    public ActivityManager _activityMgr;
    public ConnectivityManager _connectMgr;
    /**
     * Last battery percentage, from 0 to 100, written by the battery receiver. It stays 0 until
     * the first broadcast with valid extras.
     */
    public int _batteryLevel = 0;
    public BroadcastReceiver _batteryReceiver;
    public BroadcastReceiver _netStateReceiver;
    /**
     * Keys are the function names native code passes to jsonCall; each handler's handle() result
     * becomes the string jsonCall returns.
     */
    public Map<String, IHandler> _handleMap = new HashMap<String, IHandler>();
    
    /**
     * Seconds since the epoch at the last onPause; 0 before any pause.
     */
    public long _pauseTime = 0;
    
    /**
     * Caches the process id and the activity and connectivity services, then registers the
     * built-in handlers. call_open_browser and call_open_url each get their own HandleOpenUrl
     * instance.
     */
    public AppInterface(Cocos2dxActivity activity)
    {
        _activity = activity;
        _myPid = android.os.Process.myPid();
        _activityMgr = (ActivityManager) _activity.getSystemService(Context.ACTIVITY_SERVICE); 
        _connectMgr =  (ConnectivityManager) _activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        
        _handleMap.put("call_test", new HandleTest());
        _handleMap.put("call_get_package_info", new HandleGetPackageInfo());
        _handleMap.put("call_get_battery_level", new HandleGetBatteryLevel());
        _handleMap.put("call_get_mem_status", new HandleGetMemStatus());
        _handleMap.put("call_get_device_mem_size", new HandleGetDeviceMemSize());
        _handleMap.put("call_get_net_state", new HandleGetNetState());
        _handleMap.put("call_copy_to_clipboard", new HandleCopyToClipboard());
        _handleMap.put("call_countly_enable_log", new HandleCountlyEnableLog());
        _handleMap.put("call_countly_set_reprot_url", new HandleCountlySetReportUrl());
        _handleMap.put("call_countly_set_upload_url", new HandleCountlySetUploadUrl());
        _handleMap.put("call_countly_set_push_delay", new HandleCountlySetPushDelay());
        _handleMap.put("call_countly_set_size_limit", new HandleCountlySetSizeLimit());
        _handleMap.put("call_countly_set_file_limit", new HandleCountlySetFileLimit());
        _handleMap.put("call_countly_clear_data", new HandleCountlyClearData());
        _handleMap.put("call_countly_log_step", new HandleCountlyLogStep());
        _handleMap.put("call_countly_log_info", new HandleCountlyLogInfo());
        _handleMap.put("call_countly_log_warn", new HandleCountlyLogWarn());
        _handleMap.put("call_countly_script_error", new HandleCountlyScriptError());
        _handleMap.put("call_countly_native_crash", new HandleCountlyNativeCrash());
        _handleMap.put("call_start_media_record", new HandleStartMediaRecord());
        _handleMap.put("call_stop_media_record", new HandleStopMediaRecord());
        _handleMap.put("call_create_avatar", new HandleCreateAvatar());
        _handleMap.put("call_open_alert_dialog", new HandleOpenAlertDialog());
        _handleMap.put("call_open_browser", new HandleOpenUrl());
        _handleMap.put("call_update_package", new HandleUpdatePackage());
        _handleMap.put("call_open_webview", new HandleOpenWebView());
        _handleMap.put("call_close_webview", new HandleCloseWebView());
        _handleMap.put("call_get_phone_unique_id", new HandleGetPhoneUniqueId());
        _handleMap.put("call_get_ip_address", new HandleGetIpAddress());
        _handleMap.put("call_open_url", new HandleOpenUrl());
        _handleMap.put("call_agent_clear_all_notification", new HandleAgentClearAllNotification());
        _handleMap.put("call_agent_create_local_notification", new HandleAgentCreateLocalNotification());
        _handleMap.put("call_bugly_log_error", new HandleBuglyLogError());
        _handleMap.put("call_get_android_imei", new HandleAgentGetAndroidImei());
        _handleMap.put("call_get_phone_version", new HandleAgentGetPhoneVsersion());

    }
    
    /**
     * Creates and registers each receiver only while its field is null, so repeated onStart calls
     * never register a second copy. unRegisterReceiver clears the fields so that the next call
     * registers again.
     */
    public void registerReceiver()
    {
        try
        {
            if(_batteryReceiver == null)
            {
                _batteryReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        int rawlevel = intent.getIntExtra("level", -1);
                        int scale = intent.getIntExtra("scale", -1);
                        if (rawlevel >= 0 && scale > 0)
                        {
                            // Integer percentage: level 45 of scale 50 gives 90, and level 1 of
                            // scale 3 gives 33. A broadcast missing either extra gets -1 and
                            // leaves the old value.
                            _batteryLevel = rawlevel * 100 / scale;
                        }
                    }
                };
            
                _activity.registerReceiver(_batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            }
            
            if(_netStateReceiver == null)
            {
                _netStateReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        try
                        {
                            // Reads the state on the thread that delivers the broadcast, then
                            // posts only the int to the GL thread, where onNetStateChange calls
                            // into native code.
                            final int netState = getNetState();
                            _activity.runOnGLThread(new Runnable() {
                          @Override
                          public void run() {
                              onNetStateChange(netState);
                          }
                      });
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                };
                
                _activity.registerReceiver(_netStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Unregisters and clears each receiver that is set. If one unregister call throws, the
     * exception is printed and any receiver after it stays registered.
     */
    public void unRegisterReceiver()
    {
        try
        {
            if(_batteryReceiver != null)
            {
                _activity.unregisterReceiver(_batteryReceiver);
                _batteryReceiver = null;
            }
            
            if(_netStateReceiver != null)
            {
                _activity.unregisterReceiver(_netStateReceiver);
                _netStateReceiver = null;
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Returns a bit mask: 0x01 when mobile data is connected and 0x02 when Wi-Fi is connected. So
     * 3 means both, and 0 means neither or that a lookup threw.
     */
    public int getNetState()
    {
        int netState = 0;
        try
        {
            NetworkInfo networkInfo = _connectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if(networkInfo != null && networkInfo.isConnected())
                netState |= 0x01;
            
            networkInfo = _connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if(networkInfo != null && networkInfo.isConnected())
                netState |= 0x02;
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return netState;
    }
    
    public void onNetStateChange(int netState)
    {
        // Sends the mask as a decimal string with an empty key, for example "2" for Wi-Fi only.
        jsonCallback(FUN_EVENT_NETSTATE_CHANGE, "", Integer.toString(netState));
    }
    
    /**
     * Posts the message to the GL thread as a show-message event and returns at once. Exceptions
     * from the callback are printed, not passed to the caller.
     */
    public void ShowMsg(final String msg) throws Exception {
        _activity.runOnGLThread(new Runnable() {
        @Override
        public void run() {
            try
            {
                jsonCallback(FUN_EVENT_SHOW_MSG, "", msg);
            }
            catch(Exception e)
            {
              e.printStackTrace();
            }
        }
        });
    }
    
    /**
     * Works like ShowMsg, but forwards args with the web-view-closed event.
     */
    public void onCloseWebview(final String args) throws Exception {
        _activity.runOnGLThread(new Runnable() {
        @Override
        public void run() {
            try
            {
                jsonCallback(FUN_EVENT_ON_CLOSE_WEBVIEW, "", args);
            }
            catch(Exception e)
            {
              e.printStackTrace();
            }
        }
        });
    }

    /**
     * Implemented in native code; the callers in this class reach it from the GL thread.
     */
    static public native void jsonCallback(String fun, String key, String msg);
    /**
     * Static form for callers without an instance. It posts through the singleton's activity, so
     * onCreate must have run first.
     */
    static public void jsonCallbackRunGL(final String fun, final String key, final String msg)
    {
        getActivity().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                jsonCallback(fun, key, msg);
            }
        });
    }
    
    /**
     * Set only by onCreate. getPauseTime, getActivity, getHandler and jsonCallbackRunGL
     * dereference it without a null check.
     */
    public static AppInterface s_appInterface;
    public static long getPauseTime()
    {
        return s_appInterface._pauseTime;
    }
    
    public static GameActivity getActivity(){
        // The cast throws ClassCastException unless the activity given to onCreate is a
        // GameActivity.
        return (GameActivity)s_appInterface._activity;
    }
    
    /**
     * Adds the handler for fun, or replaces an existing one. Calls made before onCreate are
     * dropped silently.
     */
    public static void AddHandler(String fun, IHandler handler)
    {
        if(s_appInterface != null){
          s_appInterface._handleMap.put(fun, handler);
        }
    }
    
    public static IHandler getHandler(String fun){
      return s_appInterface._handleMap.get(fun);
    }

    /**
     * Replaces any earlier singleton; handlers added to the old instance with AddHandler are not
     * carried over.
     */
    public static AppInterface  onCreate(Cocos2dxActivity activity)
    {
        s_appInterface = new AppInterface(activity);
        return s_appInterface;
    }

    /**
     * Paired with onStop, so receivers are registered only while the activity is started.
     */
    protected static void onStart()
    {
        if(s_appInterface != null)
            s_appInterface.registerReceiver();
    }
    
    protected static void onRestart()
    {
        
    }
    
    protected static void onResume()
    {
    }
    
    static protected void onPause()
    {
        // Stored in whole seconds: 12345678 ms becomes 12345.
        if(s_appInterface != null)
            s_appInterface._pauseTime = System.currentTimeMillis()/1000;
    }

    static protected void onStop()
    {
        if(s_appInterface != null)
            s_appInterface.unRegisterReceiver();
    }
    
    static protected void onDestroy()
    {
        
    }

    /**
     * Entry point for native code. Logs the call, runs the handler registered under fun with arg
     * and key, then logs and returns its result. Returns "" when no handler is registered, when
     * the singleton is unset (the resulting exception is caught here), or when the handler throws.
     */
    @SuppressWarnings("unchecked")
    static public String jsonCall(String fun, String arg, String key)
    {
        Log.i("jsoncall-debug", String.format("jsonCall: fun=%s arg=%s key=%s", fun, arg, key));
        
        String ret = "";
        
        try
        {
            IHandler handler = s_appInterface._handleMap.get(fun);
            if(handler != null)
                ret = handler.handle(s_appInterface, fun, arg, key);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        
        Log.i("jsoncall-debug", String.format("jsonCall: ret=%s", ret));
        
        return ret;
    }
    
    /**
     * Forwards avatar-related activity results to the handler registered as call_create_avatar,
     * and only on RESULT_OK. ACTIVITY_REQ_PHOTO and ACTIVITY_REQ_CAMERA results go to onTakePhoto,
     * and ACTIVITY_REQ_CROP_PHOTO results go to onCropAvatar. Any other request code is ignored.
     */
    static public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch(requestCode)
        {
        case ACTIVITY_REQ_PHOTO:
        case ACTIVITY_REQ_CAMERA:
        {
            try
            {
                if(Activity.RESULT_OK == resultCode)
                {
                    // If AddHandler replaced this entry with another IHandler type, the cast
                    // throws and the exception is printed.
                    HandleCreateAvatar ha = (HandleCreateAvatar)s_appInterface._handleMap.get("call_create_avatar");
                    if(ha != null)
                        ha.onTakePhoto(s_appInterface, data);
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            break;
        }
            
        case ACTIVITY_REQ_CROP_PHOTO:
        {
            if(Activity.RESULT_OK == resultCode)
            {
                try
                {
                    HandleCreateAvatar ha = (HandleCreateAvatar)s_appInterface._handleMap.get("call_create_avatar");
                    if(ha != null)
                        ha.onCropAvatar(s_appInterface, data);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
            
            break;
        }
        }
    }
}
