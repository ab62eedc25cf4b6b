/*
 * Thin wrappers over android.util.Log. The one-argument methods log under the fixed TAG and the
 * two-argument ones under the caller's tag. Each message passes through String.valueOf, so a null
 * is logged as the text "null".
 */
package com.gartenix.liugang.utils.util;

import android.util.Log;

/**
 * 日志工具类：无 tag 的方法统一使用 TAG
 */
public class LogUtils {
    /**
     * Shared tag for every method that takes no tag, so filtering logcat on it shows only those
     * calls.
     */
    public static final String TAG = "liugang";

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debugWithTag(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void v(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
