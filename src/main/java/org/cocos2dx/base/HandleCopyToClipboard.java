package org.cocos2dx.base;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

class  HandleCopyToClipboard implements IHandler{
	@Override
    public String handle(final AppInterface app, String fun, final String arg,String key)throws Exception {
		// Copies arg as plain text on the UI thread. Returns "" before the copy and does nothing
		// if the clipboard service is unavailable.
		app._activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ClipboardManager clipboard = (ClipboardManager) app._activity.getSystemService(Context.CLIPBOARD_SERVICE);
				if (clipboard==null){
					return;
				}else{
					ClipData clip = ClipData.newPlainText("label",arg);
					clipboard.setPrimaryClip(clip);
				}
			}
		});
		return "";
	}
}
