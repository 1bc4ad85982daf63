/*
 * Static, mutable fields shared across the login module. The user fields start as empty strings
 * rather than null.
 */
package com.pridenix.sinologin.system;

/** 登录模块的全局值: 产品标识和刚登录的用户中心用户 */
public class Constants {
	public static String proIden = "XN01_HNTV_MGCJ";
	public static String userId = "";
	public static String username = "";
	public static String nickname = "";
	public static String userIcon = "";
	public static String sex = "";
}
