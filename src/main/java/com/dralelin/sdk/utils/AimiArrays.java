/*
 * Linear membership test that returns true once any element equals the target, and false for a
 * null or empty array.
 */
package com.dralelin.sdk.utils;

public class AimiArrays {
    public static boolean contain(Object[] arrays, Object target) {
        if (arrays == null || arrays.length == 0) {
            return false;
        }

        for (Object ele : arrays) {
            // equals is called on each element, so elements must be non-null.
            if (ele.equals(target)) {
                return true;
            }
        }
        return false;
    }
}
