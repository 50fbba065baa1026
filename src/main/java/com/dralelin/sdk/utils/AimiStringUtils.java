package com.dralelin.sdk.utils;

public class AimiStringUtils {
    /**
     * True for null and for a string with no characters.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 0 when the text is empty or not a whole number.
     */
    public static int str2Int(String str) {
        try {
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
