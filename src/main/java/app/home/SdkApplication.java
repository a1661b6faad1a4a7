/*
 * Publishes the running Application through a static getter, which returns null until onCreate
 * runs, and initialises PrefsStore with it when the process starts.
 */
package app.home;

import android.app.Application;

import app.network.PrefsStore;

public class SdkApplication extends Application {

    private static SdkApplication sInstance = null;

    public static SdkApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        PrefsStore.init(this);
    }
}
