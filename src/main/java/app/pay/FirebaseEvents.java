/*
 * Sends Firebase analytics events for role creation, login, level-up and custom actions; each
 * method makes one Analytics.logEvent call with the service name, an event name and key/value
 * pairs.
 */
package app.pay;

import analytics.Analytics;

/** Role events for Firebase's analytics. */
public class FirebaseEvents {

    private static final String SERVICE = "firebase";
    private static final FirebaseEvents sInstance = new FirebaseEvents();

    public static FirebaseEvents getInstance() {
        return sInstance;
    }

    public void trackCreate(String serverId, String roleId) {
        Analytics.logEvent(SERVICE, "create_role", "server_id", serverId, "role_id", roleId);
    }

    public void trackCustomEvent(String category, String action) {
        Analytics.logEvent(SERVICE, "custom_event", "category", category, "action", action);
    }

    public void trackLogin(String serverId, String roleId) {
        Analytics.logEvent(SERVICE, "login", "server_id", serverId, "role_id", roleId);
    }

    public void trackLevelUp(int level) {
        // Only the level is sent; no role or server goes with it.
        Analytics.logEvent(SERVICE, "level_up", "level", level);
    }
}
