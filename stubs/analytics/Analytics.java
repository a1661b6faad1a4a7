package analytics;

import android.util.Log;

/**
 * Stand-in for the analytics services (AppsFlyer, Facebook, Firebase, role statistics), which
 * cannot be had here: logs each event it receives under the tag "analytics", as
 * "service event key=value ...".
 */
public class Analytics {

    /** params alternate keys and values. */
    public static void logEvent(String service, String event, Object... params) {
        StringBuilder line = new StringBuilder(service).append(' ').append(event);
        for (int i = 0; i + 1 < params.length; i += 2) {
            line.append(' ').append(params[i]).append('=').append(params[i + 1]);
        }
        Log.i("analytics", line.toString());
    }
}
