/*
 * Defines the request operations that HttpClient forwards to, with one synchronous and one
 * executor-backed implementation; each method reports through the listener instead of returning a
 * result.
 */
package com.dralelin.sdk.http;

import com.dralelin.sdk.http.entity.IHttpEntity;

import java.util.Map;

public interface IHttpClient {

    boolean isWaiting();

    void get(String url, IHttpClientListener listener);

    void get(String url, Map<String, String> params, IHttpClientListener listener);

    void post(String url, IHttpClientListener listener);

    void post(String url, IHttpEntity entity, IHttpClientListener listener);

    void post(String url, Map<String, String> params, IHttpClientListener listener);

    void post(String url, String s, IHttpClientListener listener);

    void post(String url, Map<String, String> params, Map<String, String> header, IHttpClientListener listener);

}
