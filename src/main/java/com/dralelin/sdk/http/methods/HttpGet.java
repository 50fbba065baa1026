/*
 * Sends one HTTP GET request and returns the response body as a string, or null on any failure.
 * The constructors and addHeader collect the URL, the query parameters and the custom headers.
 * execute then appends the formatted parameters to the URL, opens an HttpURLConnection with the
 * shared timeout and applies the headers. It reads the body only when the status is 200, and it
 * logs and swallows every exception.
 */
package com.dralelin.sdk.http.methods;

import android.text.TextUtils;
import android.util.Log;

import com.dralelin.sdk.http.utils.HTTP;
import com.dralelin.sdk.http.utils.HttpUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 调用GET方法请求服务器接口
 *
 */
public class HttpGet {

    private static final String TAG = "MTZXSDK";

    private final String url;

    private final Map<String, String> params;

    /**
     * 定制的头部.
     */
    private Map<String, String> headers;

    /**
     * 构造函数.
     *
     * @param url 请求的远程URL.
     */
    public HttpGet(final String url) {
        this.url = url;
        this.params = null;
    }

    /**
     * 构造函数.
     *
     * @param url    请求的远程URL.
     * @param params 查询的参数. 键值对的形式.
     */
    public HttpGet(final String url, final Map<String, String> params) {
        this.url = url;
        this.params = params;
    }

    /**
     * 构造函数.
     *
     * @param url     请求的远程URL.
     * @param params  查询的参数. 键值对的形式.
     * @param headers 请求发送定制的头部.
     */
    public HttpGet(final String url, final Map<String, String> params, final Map<String, String> headers) {
        // The headers map is kept by reference, so later addHeader calls write into the caller's
        // own map.
        this(url, params);
        this.headers = headers;
    }

    /**
     * 添加需要请求的定制的头部.
     *
     * @param key 头部key.
     * @param val 头部value.
     */
    public void addHeader(String key, String val) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(val)) {
            return;
        }
        // The map is created lazily, so a request with no custom headers keeps a null map, which
        // execute skips.
        if (this.headers == null) {
            this.headers = new HashMap<>();
        }
        // An existing key is replaced, so the last value given for a key wins.
        if (this.headers.containsKey(key)) {
            this.headers.remove(key);
        }
        this.headers.put(key, val);
    }

    /**
     * 执行方法的调用.
     *
     * @return 请求远程后的响应内容，字符串形式, 失败时返回{@code null}.
     */
    public String execute() {
        String response = null;
        HttpURLConnection conn = null;
        try {
            String finalParams = HttpUtils.format(this.params, "UTF-8");
            String queryUrl = this.url;
            if (finalParams != null) {
                if (queryUrl.contains("?")) {
                    if (!queryUrl.endsWith("&")) {
                        queryUrl += "&";
                    }
                } else {
                    queryUrl += "?";
                }
                queryUrl += finalParams;
            }

            // The SSL setup runs only when the URL text begins with lowercase "https", and it runs
            // before the connection is opened.
            if (queryUrl.startsWith("https")) {
                HttpUtils.appendDefaultSSLConfig();
            }

            final URL mURL = new URL(queryUrl);

            conn = (HttpURLConnection) mURL.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(false);
            conn.setUseCaches(false);
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(HTTP.TIMEOUT_MILLIS);
            conn.setReadTimeout(HTTP.TIMEOUT_MILLIS);

            if (this.headers != null && !this.headers.isEmpty()) {
                Set<String> mKeySet = this.headers.keySet();
                for (String key : mKeySet) {
                    conn.setRequestProperty(key, this.headers.get(key));
                }
            }

            final int rpsCode = conn.getResponseCode();
            // Only status 200 produces a body; any other code is logged and leaves the result
            // null.
            if (rpsCode == HttpURLConnection.HTTP_OK) {
                InputStream is = conn.getInputStream();
                response = HttpUtils.parseHttpResponse(is);
            } else {
                Log.e(TAG, "get connection failed. code:" + conn.getResponseCode() + "\nurl:" + url);
            }
        } catch (Exception e) {
            Log.e(TAG, "HttpGet Exception", e);
        } finally {
            // Disconnecting in finally releases the connection on every path, and a failure here
            // is only logged, so the computed response is still returned.
            try {
                if (conn != null) {
                    conn.disconnect();
                }
            } catch (Exception e) {
                Log.e(TAG, "HttpGet connection. disconnect Exception", e);
            }
        }
        return response;
    }
}
