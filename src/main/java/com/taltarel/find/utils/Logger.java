/*
 * Writes debug and error messages to the Android log under one fixed tag, printing a null message
 * as null.
 */
package com.taltarel.find.utils;

import android.util.Log;

/**
 * 日志
 */
public class Logger {
    private static final String TAG = "find";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
