package com.dralelin.sdk.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class AimiMD5Util {
    /**
     * MD5 of the UTF-8 bytes as 32 hex digits, or "" when the digest is not available.
     */
    public static String getMD5String(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
