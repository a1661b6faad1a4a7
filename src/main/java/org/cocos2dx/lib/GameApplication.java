package org.cocos2dx.lib;

import app.home.SdkApplication;

/**
 * Application class whose onCreate only runs the SdkApplication startup.
 */
public class GameApplication extends SdkApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }

}
