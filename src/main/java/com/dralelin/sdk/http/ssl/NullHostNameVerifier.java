/*
 * Rejects empty hostnames and any hostname that exactly matches an entry in the array below. Every
 * other hostname, with its session, goes to the platform's default HTTPS hostname verifier.
 */
package com.dralelin.sdk.http.ssl;

import android.text.TextUtils;

import java.util.Arrays;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class NullHostNameVerifier implements HostnameVerifier {

    /**
     * Matching uses equals, so it is case-sensitive. While this list is empty, the empty-name
     * check is the only rule added on top of the platform verifier.
     */
    private static String[] VERIFY_HOST_NAME_ARRAY = {
    };

    private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    @Override
    public boolean verify(String hostname, SSLSession session) {
        if (TextUtils.isEmpty(hostname)) {
            return false;
        } else {
            if (Arrays.asList(VERIFY_HOST_NAME_ARRAY).contains(hostname)) {
                return false;
            }
            return PLATFORM_VERIFIER.verify(hostname, session);
        }
    }
}
