/*
 * Null-safe empty test; a string of only spaces counts as not empty.
 */
package com.welvilia.hybrid.util;

public class MyUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
