package org.cocos2dx.base;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Answers a page's file request: the game activity starts a chooser, and its onActivityResult
 * hands the picked Uri (or null) to getUploadMessage().
 */
class GameWebChromeClient extends WebChromeClient {
	static final int FILECHOOSER_RESULTCODE = 1;

	private ValueCallback<Uri> mUploadMessage = null;

	public ValueCallback<Uri> getUploadMessage() {
		return mUploadMessage;
	}

	@Override
	public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
		mUploadMessage = new ValueCallback<Uri>() {
			@Override
			public void onReceiveValue(Uri uri) {
				mUploadMessage = null;
				filePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
			}
		};
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("*/*");
		AppInterface.getActivity().startActivityForResult(Intent.createChooser(intent, "File Chooser"), FILECHOOSER_RESULTCODE);
		return true;
	}
}
