/*
 * Receives the outcome of one request: the response text, or a bare failure.
 */
package com.dralelin.sdk.http;

public interface IHttpClientListener {

    void onFail();

    void onSuccess(String result);
}
