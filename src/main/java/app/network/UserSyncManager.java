/*
 * One shared instance; sync reports through the callback that SdkLogic.init stores, so init must
 * have run before sync is called.
 */
package app.network;

import app.sdk.holder.SdkLogic;

public class UserSyncManager {

    private static final UserSyncManager sInstance = new UserSyncManager();

    public static UserSyncManager getInstance() {
        return sInstance;
    }

    /** Tells the game of the account now stored, as a login does, so that it changes to it at once. */
    public void sync() {
        SdkLogic.getInstance().login();
    }
}
