/*
 * Gives the SDK one shared entry point for HTTP calls and chooses at init whether requests run on
 * the caller's thread or on a three-thread pool. getInstance creates the single object lazily, and
 * init must run before any request, because every request method does nothing while no client is
 * set. Requests are forwarded unchanged to the chosen IHttpClient, and destroy stops the pool when
 * one exists.
 */
package com.dralelin.sdk.http;

import com.dralelin.sdk.http.entity.IHttpEntity;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpClient {
    private static HttpClient instance;
    private IHttpClient httpClient;
    private ExecutorService executor;

    public static HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    public boolean isWaiting() {
        return httpClient.isWaiting();
    }

    /**
     * Example: init(true) creates the pool and an AsyncHttpClient on it; a later init(false) shuts
     * that pool down and switches to DefaultHttpClient, so from then on requests block the caller.
     */
    public void init(boolean isAsync) {
        if (executor != null) {
            // Requests already queued on the old pool still run; its threads then end.
            executor.shutdown();
        }
        if (isAsync) {
            executor = Executors.newFixedThreadPool(3);
            httpClient = new AsyncHttpClient(executor);
        } else {
            httpClient = new DefaultHttpClient();
        }
    }

    public void post(String url, IHttpClientListener listener) {
        if (httpClient != null) {
            httpClient.post(url, listener);
        }
    }

    public void post(String url, Map<String, String> params, IHttpClientListener listener) {
        if (httpClient != null) {
            httpClient.post(url, params, listener);
        }
    }

    public void post(String url, String s, IHttpClientListener listener) {
        if (httpClient != null) {
            httpClient.post(url, s, listener);
        }
    }

    public void post(String url, IHttpEntity entity, IHttpClientListener listener) {
        if (httpClient != null) {
            httpClient.post(url, entity, listener);
        }
    }

    public void get(String url, IHttpClientListener listener) {
        if (httpClient != null) {
            httpClient.get(url, listener);
        }
    }

    public void get(String url, Map<String, String> params, IHttpClientListener listener) {
        if (httpClient != null) {
            httpClient.get(url, params, listener);
        }
    }

    public void destroy() {
        // only the async client owns an executor
        if (executor != null) {
            // shutdownNow interrupts running tasks and discards queued ones, whose listeners then
            // get no callback; the instance and its client object are kept.
            executor.shutdownNow();
        }
    }

    public void post(String url, Map<String, String> params, Map<String, String> header, IHttpClientListener listener) {
        if (httpClient != null) {
            httpClient.post(url, params, header, listener);
        }
    }
}
