/*
 * Builds a form body by letting HttpUtils.format turn the parameter map into text, then storing
 * that text as a StringEntity with the form content type.
 */
package com.dralelin.sdk.http.entity;

import com.dralelin.sdk.http.utils.HttpUtils;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class UrlEncodedFormEntity extends StringEntity {

    public UrlEncodedFormEntity(Map<String, String> params) throws UnsupportedEncodingException {
        this(params, "UTF-8");
    }

    public UrlEncodedFormEntity(Map<String, String> params, String charset) throws UnsupportedEncodingException {
        // With the default charset, the content type reads "application/x-www-form-urlencoded;
        // charset=UTF-8".
        super(HttpUtils.format(params, charset), "application/x-www-form-urlencoded", charset);
    }
}
