/*
 * Writes debug logs under one fixed tag, prefixing the caller's tag.
 */
package com.dorlenex.hyadxopensdk.util;

import android.util.Log;

public class Logger {
    public static void log(String tag, String msg) {
        Log.d("HyAdXOpenSdk", tag + " " + msg);
    }
}
