/*
 * Sends Facebook analytics events for registration, login, level and custom actions, each as one
 * Analytics.logEvent call tagged with the service name and followed by key/value pairs.
 */
package app.pay;

import analytics.Analytics;

/** Role events for Facebook's analytics. */
public class FacebookEvents {

    private static final String SERVICE = "facebook";
    private static final FacebookEvents sInstance = new FacebookEvents();

    public static FacebookEvents getInstance() {
        return sInstance;
    }

    public void trackRegistration(String serverId, String roleId) {
        Analytics.logEvent(SERVICE, "complete_registration", "server_id", serverId, "role_id", roleId);
    }

    public void trackCustomEvent(String category, String action) {
        Analytics.logEvent(SERVICE, "custom_event", "category", category, "action", action);
    }

    public void trackLogin(String serverId, String roleId) {
        Analytics.logEvent(SERVICE, "login", "server_id", serverId, "role_id", roleId);
    }

    public void trackLevel(int level) {
        // The level goes as an int and is logged as level=20 for level 20, with no role or server
        // attached.
        Analytics.logEvent(SERVICE, "level_achieved", "level", level);
    }
}
