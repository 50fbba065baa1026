/*
 * Sends one HTTP POST request and returns the response body as a string, or null on any failure.
 * execute() sends the stored IHttpEntity, which is given directly or built from a key-value map
 * through UrlEncodedFormEntity. execute(String) ignores that entity and posts a JSON string
 * instead. Both run the same steps in order: SSL setup for https, a connection with the shared
 * timeout, the content type, the custom headers, the body, then the body of the reply only on
 * status 200. Errors go to Android's log and to AimiLogToFileUtil and are swallowed.
 */
package com.dralelin.sdk.http.methods;

import android.text.TextUtils;
import android.util.Log;

import com.dralelin.sdk.http.entity.IHttpEntity;
import com.dralelin.sdk.http.entity.UrlEncodedFormEntity;
import com.dralelin.sdk.http.utils.HTTP;
import com.dralelin.sdk.http.utils.HttpUtils;
import com.dralelin.sdk.utils.AimiLogToFileUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 调用POST方法请求服务器接口
 *
 */
public class HttpPost {

    private static final String TAG = "MTZXSDK";

    private final String url;

    /**
     * 发送的请求body.
     */
    private IHttpEntity entity;

    /**
     * 定制的头部.
     */
    private Map<String, String> headers;

    /**
     * 构造函数.
     *
     * @param url 请求的远程URL.
     */
    public HttpPost(final String url) {
        this.url = url;
        this.entity = null;
        this.headers = null;
    }

    /**
     * 构造函数.
     *
     * @param url    请求的远程URL.
     * @param entity POST的body.
     */
    public HttpPost(final String url, final IHttpEntity entity) {
        this.url = url;
        this.entity = entity;
        this.headers = null;
    }

    /**
     * @param url     请求的远程URL.
     * @param entity  POST的body.
     * @param headers 定制的头部.
     */
    public HttpPost(final String url, final IHttpEntity entity, final Map<String, String> headers) {
        this(url, entity);
        // The headers map is kept by reference, so addHeader writes into the caller's own map.
        this.headers = headers;
    }

    /**
     * 构造函数.
     *
     * @param url    请求的远程URL.
     * @param params POST的参数，键值对. 会自动进行URL encode操作.
     */
    public HttpPost(final String url, final Map<String, String> params) {
        this.url = url;
        // This constructor never sets headers, so they stay null until addHeader is called. A null
        // params map leaves entity null, and execute then sends no body.
        if (params != null) {
            try {
                this.entity = new UrlEncodedFormEntity(params);
            } catch (Exception e) {
                // When encoding fails, the error is logged and entity stays null, so the later
                // request goes out without a body instead of failing here.
                Log.e(TAG, "HttpPost URL encode parameter pairs exception.", e);
                AimiLogToFileUtil.writeLog(TAG, "HttpPost URL encode parameter pairs exception." + e.toString());
            }
        }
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
        // The map is created lazily; an existing key is replaced below, so the last value for a
        // key wins.
        if (this.headers == null) {
            this.headers = new HashMap<>();
        }
        if (this.headers.containsKey(key)) {
            this.headers.remove(key);
        }
        this.headers.put(key, val);
    }

    /**
     * 请求操作.
     *
     * @return 请求远程后的响应内容，字符串形式, 失败时返回{@code null}.
     */
    public String execute() {
        String response = null;
        HttpURLConnection conn = null;
        try {

            if (url.startsWith("https")) {
                HttpUtils.appendDefaultSSLConfig();
            }

            final URL mURL = new URL(url);
            conn = (HttpURLConnection) mURL.openConnection();

            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(HTTP.TIMEOUT_MILLIS);
            conn.setReadTimeout(HTTP.TIMEOUT_MILLIS);

            // The entity's own content type is used when there is an entity; without one the
            // request still declares form encoding.
            if (entity != null) {
                conn.setRequestProperty("Content-Type", entity.getContentType());
            } else {
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            }

            // Custom headers are set after Content-Type, so a custom "Content-Type" replaces it.
            // Each value is URL-encoded as UTF-8 first, so "a b" is sent as "a+b".
            if (headers != null && !headers.isEmpty()) {
                Set<String> mKeySet = headers.keySet();
                for (String key : mKeySet) {
                    conn.setRequestProperty(key, URLEncoder.encode(headers.get(key), "UTF-8"));
                }
            }
            // The body must be written before getResponseCode, which completes the request and
            // reads the status.
            if (entity != null) {
                OutputStream os = conn.getOutputStream();
                entity.writeTo(os);
            }

            final int rpsCode = conn.getResponseCode();
            // Only status 200 yields a body; every other code is logged to both sinks and the
            // result stays null.
            if (rpsCode == HttpURLConnection.HTTP_OK) {
                InputStream is = conn.getInputStream();
                response = HttpUtils.parseHttpResponse(is);
            } else {
                Log.e(TAG, "HttpPost http post connection failed. code:" + conn.getResponseCode() + "\nurl:" + url);
                AimiLogToFileUtil.writeLog(TAG, "HttpPost http post connection failed. code:" + conn.getResponseCode() + "\nurl:" + url);
            }
        } catch (Exception e) {
            Log.e(TAG, "HttpPost HttpPost Exception", e);
            AimiLogToFileUtil.writeLog(TAG, "HttpPost HttpPost Exception：" + e.toString());
        } finally {
            // Disconnecting in finally frees the connection on every path, and its own failure is
            // only logged, so the response is still returned.
            try {
                if (conn != null) {
                    conn.disconnect();
                }
            } catch (Exception e) {
                Log.e(TAG, "HttpPost connection. disconnect Exception", e);
                AimiLogToFileUtil.writeLog(TAG, "HttpPost connection. disconnect Exception：" + e.toString());
            }
        }
        return response;
    }


    /**
     * Posts the given JSON text with Content-Type application/json and never uses the stored
     * entity. Returns the body on status 200 and null otherwise.
     */
    public String execute(String json) {
        String response = null;
        HttpURLConnection conn = null;
        try {

            if (url.startsWith("https")) {
                HttpUtils.appendDefaultSSLConfig();
            }

            final URL mURL = new URL(url);
            conn = (HttpURLConnection) mURL.openConnection();

            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(HTTP.TIMEOUT_MILLIS);
            conn.setReadTimeout(HTTP.TIMEOUT_MILLIS);
            // This is set before the custom headers, so a custom header of the same name replaces
            // it.
            conn.setRequestProperty("Content-Type", "application/json");

            if (headers != null && !headers.isEmpty()) {
                Set<String> mKeySet = headers.keySet();
                for (String key : mKeySet) {
                    conn.setRequestProperty(key, URLEncoder.encode(headers.get(key), "UTF-8"));
                }
            }

            // A null json sends the POST with no body. try-with-resources closes the stream once
            // the bytes are written, before the status is read.
            if (json != null) {
                try (OutputStream os = conn.getOutputStream()) {
                    // getBytes() without a charset encodes with the platform default charset.
                    byte[] input = json.getBytes();
                    os.write(input, 0, input.length);
                }
            }

            final int rpsCode = conn.getResponseCode();
            if (rpsCode == HttpURLConnection.HTTP_OK) {
                InputStream is = conn.getInputStream();
                response = HttpUtils.parseHttpResponse(is);
            } else {
                Log.e(TAG, "http post connection failed. code:" + conn.getResponseCode() + "\nurl:" + url);
                AimiLogToFileUtil.writeLog(TAG, "http post connection failed. code:" + conn.getResponseCode() + "\nurl:" + url);
            }
        } catch (Exception e) {
            Log.e(TAG, "HttpPost Exception", e);
            AimiLogToFileUtil.writeLog(TAG, "HttpPost Exception：" + e.toString());
        } finally {
            try {
                // As in execute(), a failure to disconnect is logged and does not change the
                // returned value.
                if (conn != null) {
                    conn.disconnect();
                }
            } catch (Exception e) {
                Log.e(TAG, "HttpPost Exception. disconnect Exception", e);
                AimiLogToFileUtil.writeLog(TAG, "HttpPost Exception. disconnect Exception：" + e.toString());
            }
        }
        return response;
    }

}
