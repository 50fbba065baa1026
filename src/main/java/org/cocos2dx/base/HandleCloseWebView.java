/*
 * Closes the activity's web view on the UI thread and returns "true" at once, before the close has
 * run.
 */
package org.cocos2dx.base;

class  HandleCloseWebView implements IHandler{
	@Override
    public String handle(final AppInterface app, String fun, final String arg,String key)throws Exception {
		app._activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					AppInterface.getActivity().closeWebView();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		return "true";
	}
}
