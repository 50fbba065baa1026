/*
 * Shared constants for HTTP requests: method names, content types, header names and a charset. For
 * example, JSON_TYPE + CHARSET_PARAM + UTF8 gives "application/json; charset=UTF-8".
 */
package com.dralelin.sdk.http.utils;

public class HTTP {
    public static final String HTTP_GET = "GET";
    public static final String HTTP_POST = "POST";
    public static final String CHARSET_PARAM = "; charset=";
    public static final String PLAIN_TEXT_TYPE = "text/plain";
    public static final String JSON_TYPE = "application/json";
    public static final String URLENCODED_FORM_TYPE = "application/x-www-form-urlencoded";
    public static final String CONTENT_TYPE = "Content-Type";


    public static final String ACCEPT_LANGUAGE = "Accept-Language";
    public static final String UTF8 = "UTF-8";

    /**
     * 30000 milliseconds, that is 30 seconds.
     */
    public static final int TIMEOUT_MILLIS = 30000;
}
