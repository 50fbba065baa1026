/*
 * On the UI thread, parses the JSON argument and passes its url field with the whole config to the
 * activity's openWebView. The URL check only decides which log line is written; the view is opened
 * in both branches.
 */
package org.cocos2dx.base;

import android.util.Log;
import android.webkit.URLUtil;

import org.json.JSONObject;

/*************************************************
 *Function: 打开HtmlView或者原生
 *************************************************/

class HandleOpenWebView implements IHandler {
	public String handle(AppInterface app, final String fun, final String arg, final String key) throws Exception {
		app._activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                	JSONObject config = new JSONObject(arg);
                	String strUrl = config.getString("url");
					if(URLUtil.isHttpUrl(strUrl))
					{
						Log.d("interface-handler", "HandleOpenWebView-success: " + strUrl);
						AppInterface.getActivity().openWebView(strUrl, config);
					}
					else
					{
						AppInterface.getActivity().openWebView(strUrl, config);

						Log.e("interface-handler", "HandleOpenWebView-error: " + strUrl);
					}
                }catch(Exception e)
                {
                	e.printStackTrace();
                }
            }
        });

        // Returned before the Runnable runs, so it does not tell whether the view opened.
        return "true";
    }
}
