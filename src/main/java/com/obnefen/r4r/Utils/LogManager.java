package com.obnefen.r4r.Utils;

import android.util.Log;

/**
 * Debug logging in one place, so it can be switched off with a single flag.
 */
public class LogManager {

    public static boolean isLoggingEnabled = true;

    public static void print(String tag, String message) {
        if (isLoggingEnabled) {
            Log.d(tag, "" + message);
        }
    }
}
