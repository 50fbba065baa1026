/*
 * Performs each request directly on the calling thread: it builds an HttpGet or HttpPost, blocks
 * in execute, and calls the listener before the method returns. A non-null result goes to
 * onSuccess and null goes to onFail, while a null listener skips the callback. Because no request
 * can still be running once a method returns, isWaiting has nothing to track.
 */
package com.dralelin.sdk.http;

import com.dralelin.sdk.http.entity.IHttpEntity;
import com.dralelin.sdk.http.methods.HttpGet;
import com.dralelin.sdk.http.methods.HttpPost;

import java.util.Map;

public class DefaultHttpClient implements IHttpClient {

    @Override
    public boolean isWaiting() {
        // Always false, because each request has finished and its listener has been called by the
        // time the method returns to its caller.
        return false;
    }

    @Override
    public void get(String url, IHttpClientListener listener) {
        HttpGet http = new HttpGet(url);
        // Blocks until execute returns; an exception thrown there propagates to the caller and
        // neither listener method is called.
        String result = http.execute();

        if (listener != null) {
            if (result != null) {
                listener.onSuccess(result);
            } else {
                listener.onFail();
            }
        }
    }

    @Override
    public void get(String url, Map<String, String> params, IHttpClientListener listener) {
        HttpGet http = new HttpGet(url, params);
        String result = http.execute();

        if (listener != null) {
            if (result != null) {
                listener.onSuccess(result);
            } else {
                listener.onFail();
            }
        }
    }

    @Override
    public void post(String url, IHttpClientListener listener) {
        HttpPost http = new HttpPost(url);
        String result = http.execute();

        if (listener != null) {
            if (result != null) {
                listener.onSuccess(result);
            } else {
                listener.onFail();
            }
        }
    }

    @Override
    public void post(String url, IHttpEntity entity, IHttpClientListener listener) {
        HttpPost http = new HttpPost(url, entity);
        String result = http.execute();

        if (listener != null) {
            if (result != null) {
                listener.onSuccess(result);
            } else {
                listener.onFail();
            }
        }
    }

    @Override
    public void post(String url, Map<String, String> params, IHttpClientListener listener) {
        HttpPost http = new HttpPost(url, params);
        String result = http.execute();

        if (listener != null) {
            if (result != null) {
                listener.onSuccess(result);
            } else {
                listener.onFail();
            }
        }
    }

    @Override
    public void post(String url, String s, IHttpClientListener listener) {
        HttpPost http = new HttpPost(url);
        // Here the body string is passed to execute, not to the constructor.
        String result = http.execute(s);

        if (listener != null) {
            if (result != null) {
                listener.onSuccess(result);
            } else {
                listener.onFail();
            }
        }
    }

    @Override
    public void post(String url, Map<String, String> params, Map<String, String> header, IHttpClientListener listener) {
        HttpPost http = new HttpPost(url, params);
        // A null header map adds no headers; otherwise each entry goes through addHeader before
        // execute.
        if (header != null) {
            for (Map.Entry<String, String> entry : header.entrySet()) {
                http.addHeader(entry.getKey(), entry.getValue());
            }
        }
        String result = http.execute();

        if (listener != null) {
            if (result != null) {
                listener.onSuccess(result);
            } else {
                listener.onFail();
            }
        }
    }
}
