/*
 * Key under which ACache holds the user; SharedPreferenceUtil.ClearUserData removes it.
 */
package com.dorrerex.pridenix.config;

public class CacheContants {

    public static String USER = "com.dradatro.userbean";
}
