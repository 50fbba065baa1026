/*
 * Shows a native alert dialog described by a JSON argument and reports how it was closed. handle
 * stores the interface, fun and key in fields, then builds and shows the dialog on the UI thread.
 * Each button press or cancel calls onCloseDialog, which posts jsonCallback with the action name
 * to the GL thread. The reply uses whatever fun and key the most recent handle call stored.
 */
package org.cocos2dx.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;

import org.json.JSONException;
import org.json.JSONObject;

/*************************************************
 *Function: 打开提示对话框
 *************************************************/

class HandleOpenAlertDialog implements IHandler {
	public String _fun;
	public String _key;
	public AppInterface _app;

	/**
	 * action is "positive", "negative", "neutral" or "cancel", telling the caller which way the
	 * dialog closed.
	 */
	private void onCloseDialog(String action) {
		final String fun = _fun;
		final String key = _key;

		_app._activity.runOnGLThread(new Runnable() {

			@Override
			public void run() {
				AppInterface.jsonCallback(fun, key, action);
			}
		});
	}

	/**
	 * title and message are required; if either is missing, getString throws, the error is printed
	 * in handle's Runnable, and no dialog or callback follows.
	 */
	private void openDialog(Context context, String arg) throws JSONException {
		JSONObject config = new JSONObject(arg);
		AlertDialog.Builder dlg = new AlertDialog.Builder(context);

		dlg.setTitle(config.getString("title"));
		String message = config.getString("message");

		// has() is checked first so that an absent flag means plain text rather than an exception.
		if (config.has("html") && config.getBoolean("html")) {
			dlg.setMessage(Html.fromHtml(message));
		} else {
			dlg.setMessage(message);
		}

		if (config.has("icon")) {
			dlg.setIcon(config.getInt("icon"));
		}

		// Without this key the builder's default applies, which allows cancelling.
		if (config.has("cancelable")) {
			dlg.setCancelable(config.getBoolean("cancelable"));
		}

		// Each button appears only when its label key is present.
		if (config.has("positive")) {
			dlg.setPositiveButton(config.getString("positive"),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							onCloseDialog("positive");
						}
					});
		}

		if (config.has("negative")) {
			dlg.setNegativeButton(config.getString("negative"),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							onCloseDialog("negative");
						}
					});
		}

		if (config.has("neutral")) {
			dlg.setNeutralButton(config.getString("neutral"),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							onCloseDialog("neutral");
						}
					});
		}

		// Covers back-press and outside-touch cancels; dismiss() from a button does not trigger
		// this listener, so each close sends one callback.
		dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
				onCloseDialog("cancel");
			}
		});

		dlg.create().show();
	}

	/**
	 * Returns an empty string at once; the dialog is built on the UI thread and the answer comes
	 * through the callback.
	 */
	public String handle(AppInterface app, String fun, String arg, String key) {
		_app = app;
		_fun = fun;
		_key = key;

		app._activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					openDialog(app._activity, arg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		return "";
	}
}
