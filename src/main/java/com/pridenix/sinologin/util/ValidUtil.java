/*
 * Each check first rejects null or empty input, then applies one format rule.
 */
package com.pridenix.sinologin.util;

/** 输入校验: 合法返回空串, 否则返回要显示的提示 */
public class ValidUtil {
	public static String validPhone(String phone) {
		if (!TextUtil.stringIsNotNull(phone)) {
			return "请输入手机号码";
		}
		// Requires exactly eleven digits starting with 1. For example, 13800000001 passes, while a
		// 12-digit number or a leading 2 fails.
		return phone.matches("1\\d{10}") ? "" : "手机号码格式不正确";
	}

	public static String validPassword(String password) {
		if (!TextUtil.stringIsNotNull(password)) {
			return "请输入密码";
		}
		// Checks length only: 6 and 16 pass, 5 and 17 fail.
		return password.length() >= 6 && password.length() <= 16 ? "" : "密码为6-16位";
	}

	public static String validIdentifyingCode(String code) {
		if (!TextUtil.stringIsNotNull(code)) {
			return "请输入验证码";
		}
		// Exactly six digits; 12345 or 12345a fails.
		return code.matches("\\d{6}") ? "" : "验证码为6位数字";
	}
}
