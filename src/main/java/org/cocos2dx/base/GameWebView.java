/*
 * A WebView laid over the game. setViewParams sizes it to the screen minus a strip on the right,
 * open attaches it to a FrameLayout and can fill that strip with a back button, and close detaches
 * and destroys it before running the close callback. is_open and m_frameLayout record whether it
 * is attached, so open adds the view once and close acts once. After close the instance has been
 * destroyed, and the activity's callback drops its reference so a later open builds a new one.
 */
package org.cocos2dx.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;

import java.lang.reflect.Field;

public class GameWebView extends WebView {

	private GameWebViewClient web_view_client = null;
    private GameWebChromeClient web_chrome_client = null;
    private Button close_btn = null;
	/**
	 * True from the first open until close; keeps the view from being added twice or closed twice.
	 */
	private Boolean is_open = false;
	private FrameLayout m_frameLayout = null;
	private ICloseWebViewCallback i_close_call_back = null;
	/**
	 * The scale the focus listener writes into the WebView's internal default scale; it stays 0.0.
	 */
	private float default_scale = 0.0f;

	@SuppressLint("SetJavaScriptEnabled")
	public GameWebView(Context context){
		super(context);
		init();
	}

	/**
	 * JavaScript and DOM storage are on. Zoom and the wide viewport are off, and an initial scale
	 * of 0 leaves scaling to the WebView default. Both clients are kept in fields so
	 * getUploadMessage can reach the chrome client.
	 */
	private void init(){
		this.setInitialScale(0);
		this.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		this.setHorizontalScrollBarEnabled(false); //水平不显示小方块
		this.getSettings().setJavaScriptEnabled(true);
		this.getSettings().setDomStorageEnabled(true);

        this.getSettings().setLoadWithOverviewMode(true);
		this.getSettings().setDisplayZoomControls(false);
		this.getSettings().setSupportZoom(false);
		this.getSettings().setBuiltInZoomControls(false);
		this.getSettings().setUseWideViewPort(false);
		web_view_client = new GameWebViewClient();
        this.setWebViewClient(web_view_client);
        web_chrome_client = new GameWebChromeClient();
        this.setWebChromeClient(web_chrome_client);
	}
	/**
	 * Converts a 150-unit strip from the design width to screen pixels and takes it off the view
	 * width; the height reservation is zero, so the view is full height. Example: design 1280x720
	 * on a 1920x1080 screen gives widthScale 1.5, a 225-pixel strip and a 1695x1080 view.
	 */
	public void setViewParams(int screen_width, int screen_height){
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		AppInterface.getActivity().getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		float widthScale = (float)mDisplayMetrics.widthPixels/screen_width;
		float heightScale = (float)mDisplayMetrics.heightPixels/screen_height;
		int reserved_width = (int)(150.0f*widthScale);
		int reserved_height = (int)(0.0f*heightScale);
		int view_width = mDisplayMetrics.widthPixels - reserved_width;
		int view_height = mDisplayMetrics.heightPixels - reserved_height;

		this.setLayoutParams(new ViewGroup.LayoutParams(view_width, view_height));
	}

	/**
	 * Call setViewParams first, because addCloseBtn sizes the button from this view's layout
	 * width.
	 */
	public void open(FrameLayout frameLayout, Boolean is_need_back_btn){
		if(!is_open){
			m_frameLayout = frameLayout;
			frameLayout.addView(this);
			is_open = true;
		}
		if(is_need_back_btn){
			addCloseBtn();
		}
		this.requestFocus();
	}

	/**
	 * Only one back button is created. It fills the strip that setViewParams leaves free at the
	 * right of the web view, so the page stays usable, and tapping it closes the view.
	 */
	private void addCloseBtn(){
		// The button is only made once m_frameLayout has been set by open.
		if(close_btn == null){
			if(m_frameLayout != null){

				DisplayMetrics dm = new DisplayMetrics();
				AppInterface.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
				int width = dm.widthPixels; // 屏幕宽（像素）
				int height = dm.heightPixels; // 屏幕高（像素）

				close_btn = new Button(AppInterface.getActivity());
				close_btn.setText("返回");
				// Width is the screen width minus the web view's width, which is the strip
				// reserved in setViewParams; in the 1920-pixel example the button is 225 pixels
				// wide and full height.
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width - this.getLayoutParams().width, height, Gravity.RIGHT);
				close_btn.setLayoutParams(params);
				m_frameLayout.addView(close_btn, params);
				close_btn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						close();
					}
				});
			}
		}
	}

	@Override
	public void loadUrl(String url){
		super.loadUrl(url);
	}

	/**
	 * On each focus change, it tries three reflective paths to overwrite the WebView's private
	 * default scale with default_scale. The first is a field on WebView itself, the second a field
	 * on its zoom manager, and the third the zoom manager inside its provider. A path is tried
	 * only when the one before it throws NoSuchFieldException; any other failure is printed and
	 * ends the attempt.
	 */
	private void addFocusChangeListen(){
		this.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View view, boolean hasFocus) {
				float keepScale = 0;
				Field mdsf;
				try
				{
					mdsf = WebView.class.getDeclaredField("mDefaultScale");
					mdsf.setAccessible(true);
					keepScale = mdsf.getFloat(GameWebView.this);
					mdsf.setFloat(GameWebView.this, default_scale);
				} catch (SecurityException e2) {
					e2.printStackTrace();
				} catch (IllegalArgumentException e3) {
					e3.printStackTrace();
				} catch (IllegalAccessException e4) {
					e4.printStackTrace();
				} catch (NoSuchFieldException e5) {
					e5.printStackTrace();

					Field mdsf2;
					try
					{
						mdsf2 = WebView.class.getDeclaredField("mZoomManager");
						mdsf2.setAccessible(true);
						Object zoomManager = mdsf2.get(GameWebView.this);
						Field mdsf3 = mdsf2.getType().getDeclaredField("mDefaultScale");
						mdsf3.setAccessible(true);
						keepScale = mdsf3.getFloat(zoomManager);
						mdsf3.setFloat(zoomManager, default_scale);
					} catch (SecurityException e2) {
						e2.printStackTrace();
					} catch (IllegalArgumentException e1) {
						e1.printStackTrace();
					} catch (IllegalAccessException e1) {
						e1.printStackTrace();
					} catch (NoSuchFieldException e1) {
						e1.printStackTrace();

						try {
							Field mProvider = WebView.class.getDeclaredField("mProvider");
							mProvider.setAccessible(true);
							Object mObj = mProvider.get(GameWebView.this);
							Field mZoomManager = mObj.getClass().getDeclaredField("mZoomManager");
							mZoomManager.setAccessible(true);
							Object zoomManager = mZoomManager.get(mObj);
							Field mdsf4 = mZoomManager.getType().getDeclaredField("mDefaultScale");
							mdsf4.setAccessible(true);
							keepScale = mdsf4.getFloat(zoomManager);
							mdsf4.setFloat(zoomManager, default_scale);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
	}

	/**
	 * Returns null once close has dropped the chrome client.
	 */
	public ValueCallback<Uri> getUploadMessage(){
        if(web_chrome_client == null)return null;
	    return web_chrome_client.getUploadMessage();
    }

    /**
     * Acts only while open. The button and view are removed before destroy, and the fields are
     * cleared and is_open reset before the callback runs, so a close called again from inside the
     * callback does nothing.
     */
    public void close(){
    	if(is_open){

    		if(close_btn != null){
				m_frameLayout.removeView(close_btn);
				close_btn = null;
			}

			m_frameLayout.removeView(this);
			this.destroy();
			web_view_client = null;
			web_chrome_client = null;
			m_frameLayout = null;
			is_open = false;
			if(i_close_call_back != null){
				i_close_call_back.onClose();
			}
		}
	}

	public void setCloseCallback(ICloseWebViewCallback ccb){
		i_close_call_back = ccb;
	}
}
