/*
 * Each method makes one Analytics.logEvent call with the service name, the event name and
 * alternating keys and values, which the tests read back as one line such as appsflyer
 * af_create_role role_name=Hero server_id=5 role_id=r1.
 */
package app.pay;

import analytics.Analytics;

/** Role, level and purchase events for AppsFlyer. */
public class AppsFlyerTracker {

    private static final String SERVICE = "appsflyer";
    private static final AppsFlyerTracker sInstance = new AppsFlyerTracker();

    public static AppsFlyerTracker getInstance() {
        return sInstance;
    }

    public void trackCreateRole(String roleName, String serverId, String roleId) {
        Analytics.logEvent(SERVICE, "af_create_role", "role_name", roleName, "server_id", serverId, "role_id", roleId);
    }

    /** Sends the event named eventName, such as af_level_20. */
    public void trackEvent(String roleName, String eventName, String value) {
        // The caller picks the event name, while the keys stay role_name and value.
        Analytics.logEvent(SERVICE, eventName, "role_name", roleName, "value", value);
    }

    public void trackServerSelected(String roleName, String serverId, String roleId) {
        Analytics.logEvent(SERVICE, "af_server_selected", "role_name", roleName, "server_id", serverId, "role_id", roleId);
    }

    public void trackLevel(String roleName, int level) {
        Analytics.logEvent(SERVICE, "af_level_achieved", "role_name", roleName, "level", level);
    }

    public void trackPurchase(String roleName, float amount, String orderId, String currency, String itemName) {
        // amount is sent as given; the tests pass 499 to the game and expect af_revenue=4.99, so
        // the cents are divided before this call is made.
        Analytics.logEvent(SERVICE, "af_purchase", "af_revenue", amount, "af_currency", currency,
                "af_order_id", orderId, "af_content_id", itemName, "role_name", roleName);
    }
}
