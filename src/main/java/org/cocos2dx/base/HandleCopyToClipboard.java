package org.cocos2dx.base;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

class  HandleCopyToClipboard implements IHandler{
	@Override
    public String handle(final AppInterface app, String arg0, final String arg1,String arg2)throws Exception {
		// Copies arg1 as plain text on the UI thread. Returns "" before the copy and does nothing
		// if the clipboard service is unavailable.
		app._activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ClipboardManager clipboard = (ClipboardManager) app._activity.getSystemService(Context.CLIPBOARD_SERVICE);
				if (clipboard==null){
					return;
				}else{
					ClipData clip = ClipData.newPlainText("label",arg1);
					clipboard.setPrimaryClip(clip);
				}
			}
		});
		return "";
	}
}
