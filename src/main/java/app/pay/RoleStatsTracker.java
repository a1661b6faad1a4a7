/*
 * Holds the current role's name, server id and level on one shared instance and appends them to
 * every event, so the setters must run first for events to name the right role; before that,
 * events carry empty strings and level 0.
 */
package app.pay;

import analytics.Analytics;

/** Role statistics: keeps the role set on it and sends it with each event. */
public class RoleStatsTracker {

    private static final String SERVICE = "rolestats";
    private static final RoleStatsTracker sInstance = new RoleStatsTracker();

    private String mRoleName = "";
    private String mServerId = "";
    private int mRoleLevel = 0;

    public static RoleStatsTracker getInstance() {
        return sInstance;
    }

    public void setRoleName(String roleName) {
        mRoleName = roleName;
    }

    public void setServerId(String serverId) {
        mServerId = serverId;
    }

    public void setRoleLevel(int roleLevel) {
        mRoleLevel = roleLevel;
    }

    public void trackLevel(int level) {
        // The level argument is separate from the stored one, so level=20 can go out with
        // role_level=19.
        send("level", "level", level);
    }

    public void trackRole(String detail) {
        send("role", "detail", detail);
    }

    private void send(String event, String key, Object value) {
        Analytics.logEvent(SERVICE, event, key, value, "role_name", mRoleName, "server_id", mServerId, "role_level", mRoleLevel);
    }
}
