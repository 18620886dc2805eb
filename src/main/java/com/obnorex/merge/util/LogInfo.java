/*
 * Info and error logging to the Android log under the single tag "merge".
 */
package com.obnorex.merge.util;

import android.util.Log;

public final class LogInfo {

    private static final String TAG = "merge";

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

}
