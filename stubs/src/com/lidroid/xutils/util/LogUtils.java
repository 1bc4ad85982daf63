package com.lidroid.xutils.util;

/**
 * Stand-in for xUtils' log switches: the five level flags the app sets.
 */
public class LogUtils {

    public static boolean allowD = true;
    public static boolean allowE = true;
    public static boolean allowI = true;
    public static boolean allowV = true;
    public static boolean allowW = true;
}
