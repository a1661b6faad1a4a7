/*
 * Thin wrappers over android.util.Log.i, using either the fixed tag "log" or a caller-supplied
 * tag.
 */
package app.network;

import android.util.Log;

public class Logger {

    public static void logInfo(String content) {
        Log.i("log", content);
    }

    public static void logInfoWithTag(String tag, String content) {
        Log.i(tag, content);
    }
}
