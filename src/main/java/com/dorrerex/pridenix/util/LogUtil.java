/*
 * Sends messages to android.util.Log only when BuildConfig.DEBUG is true, so release builds emit
 * nothing through these methods. d and i use the fixed tag "pridenix"; e takes the caller's tag.
 */
package com.dorrerex.pridenix.util;

import android.util.Log;

import com.pridenix.mangguocaijing.BuildConfig;

/**
 * 日志，仅在DEBUG时输出
 */
public class LogUtil {

    private static final String TAG = "pridenix";

    public static void d(String msg) {
        if (BuildConfig.DEBUG) {
            Log.d(TAG, msg);
        }
    }

    public static void i(String msg) {
        if (BuildConfig.DEBUG) {
            Log.i(TAG, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            Log.e(tag, msg);
        }
    }
}
