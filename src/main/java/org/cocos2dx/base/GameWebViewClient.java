/*
 * Loads each link in the same web view, except any url containing "tel:", which is dropped.
 */
package org.cocos2dx.base;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class GameWebViewClient extends WebViewClient {


	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if(url != null && url.indexOf("tel:") < 0){
			view.loadUrl(url);
		}
		return true;
	}

}
