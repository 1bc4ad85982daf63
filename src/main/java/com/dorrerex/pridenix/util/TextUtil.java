/*
 * Tests whether a string is null or has zero length; whitespace-only text counts as non-empty.
 */
package com.dorrerex.pridenix.util;

public class TextUtil {

    public static boolean IsEmpty(String str) {
        return str == null || "".equals(str);
    }

    public static boolean isNotEmpty(String str) {
        return !IsEmpty(str);
    }
}
