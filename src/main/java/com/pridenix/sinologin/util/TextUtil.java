/*
 * True only for a non-null string with at least one character. A string of spaces counts as
 * non-empty.
 */
package com.pridenix.sinologin.util;

/** 字符串判断 */
public class TextUtil {
	public static boolean stringIsNotNull(String str) {
		return str != null && str.length() > 0;
	}
}
