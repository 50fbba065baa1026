/*
 * Runs each GET or POST on the supplied executor so the caller returns at once, then reports the
 * outcome to the listener from a pool thread. Every method follows one pattern: set the shared
 * isWaiting flag, submit a task that builds an HttpGet or HttpPost and calls execute, clear the
 * flag, then call onSuccess with a non-null result or onFail on null. The flag is one field for
 * all requests, so with several requests in flight it reads false as soon as any one of them
 * finishes. With a null listener the request still runs but no callback is made.
 */
package com.dralelin.sdk.http;

import android.util.Log;

import com.dralelin.sdk.http.entity.IHttpEntity;
import com.dralelin.sdk.http.methods.HttpGet;
import com.dralelin.sdk.http.methods.HttpPost;

import java.util.Map;
import java.util.concurrent.ExecutorService;

public class AsyncHttpClient implements IHttpClient {
    /**
     * Supplied by the caller and only used here to submit tasks; in HttpClient it is a
     * three-thread pool that init and destroy shut down.
     */
    private final ExecutorService executor;
    /**
     * Set on the calling thread before a task is submitted, and cleared on the pool thread after
     * execute returns but before the listener is called.
     */
    private boolean isWaiting;

    public AsyncHttpClient(ExecutorService executor) {
        this.executor = executor;
    }

    @Override
    public boolean isWaiting() {
        return isWaiting;
    }

    @Override
    public void get(final String url, final IHttpClientListener listener) {
        // Set before submitting, so a caller that checks isWaiting right after this returns sees
        // true even if the task has not started yet.
        isWaiting = true;

        executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpGet http = new HttpGet(url);
                String result = http.execute();

                isWaiting = false;

                if (listener != null) {
                    if (result != null) {
                        // This runs on the executor's thread, not on the thread that called get,
                        // so a listener that updates the UI has to post back to the main thread
                        // itself.
                        listener.onSuccess(result);
                    } else {
                        listener.onFail();
                    }
                }
            }
        });
    }

    @Override
    public void get(final String url, final Map<String, String> params, final IHttpClientListener listener) {
        isWaiting = true;

        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Only this task catches exceptions: anything thrown while building or running the
                // request, or by the listener, is logged under the fixed tag and ends the task
                // with no further callback.
                try {
                    HttpGet http = new HttpGet(url, params);
                    String result = http.execute();

                    isWaiting = false;

                    if (listener != null) {
                        if (result != null) {
                            listener.onSuccess(result);
                        } else {
                            listener.onFail();
                        }
                    }
                } catch (Exception e) {
                    Log.e("MTZXSDK", "AsyncHttpClient error");
                    Log.e("MTZXSDK", e.getMessage());
                }
            }
        });
    }

    @Override
    public void post(final String url, final IHttpClientListener listener) {
        isWaiting = true;

        executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpPost http = new HttpPost(url);
                String result = http.execute();

                isWaiting = false;

                if (listener != null) {
                    if (result != null) {
                        listener.onSuccess(result);
                    } else {
                        listener.onFail();
                    }
                }
            }
        });
    }

    @Override
    public void post(final String url, final IHttpEntity entity, final IHttpClientListener listener) {
        isWaiting = true;

        executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpPost http = new HttpPost(url, entity);
                String result = http.execute();

                isWaiting = false;

                if (listener != null) {
                    if (result != null) {
                        listener.onSuccess(result);
                    } else {
                        listener.onFail();
                    }
                }
            }
        });
    }

    @Override
    public void post(final String url, final Map<String, String> params, final IHttpClientListener listener) {
        isWaiting = true;

        executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpPost http = new HttpPost(url, params);
                String result = http.execute();

                isWaiting = false;

                if (listener != null) {
                    if (result != null) {
                        listener.onSuccess(result);
                    } else {
                        listener.onFail();
                    }
                }
            }
        });
    }

    @Override
    public void post(final String url, final String s, final IHttpClientListener listener) {
        isWaiting = true;

        executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpPost http = new HttpPost(url);
                // The body string is handed to execute rather than to the constructor, so HttpPost
                // is built from the URL alone.
                String result = http.execute(s);

                isWaiting = false;

                if (listener != null) {
                    if (result != null) {
                        listener.onSuccess(result);
                    } else {
                        listener.onFail();
                    }
                }
            }
        });
    }

    @Override
    public void post(final String url, final Map<String, String> params, final Map<String, String> header, final IHttpClientListener listener) {
        isWaiting = true;

        executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpPost http = new HttpPost(url, params);
                // A null header map adds nothing; otherwise every entry goes through addHeader
                // between construction and execute.
                if (header != null) {
                    for (Map.Entry<String, String> entry : header.entrySet()) {
                        http.addHeader(entry.getKey(), entry.getValue());
                    }
                }
                String result = http.execute();

                isWaiting = false;

                if (listener != null) {
                    if (result != null) {
                        listener.onSuccess(result);
                    } else {
                        listener.onFail();
                    }
                }
            }
        });
    }
}
