/*
 * Reads the base URL from string resources through the application instance, so
 * SdkApplication.onCreate must have run first.
 */
package app.sdk.config;

import app.R;
import app.home.SdkApplication;

public class ServerUrl {

    /** The account server's base URL, from the setting server_url in res/values/server.xml. */
    public static String getServerUrl() {
        return SdkApplication.getInstance().getString(R.string.server_url);
    }
}
