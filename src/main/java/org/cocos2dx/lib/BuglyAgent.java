package org.cocos2dx.lib;

import android.content.Context;

import java.util.Map;

/**
 * Every method has an empty body, so initialising, posting exceptions or setting a user id has no
 * effect.
 */
public class BuglyAgent {
    public static void initSDK(Context context, String bugly_key) {

    }

    public static void postException(int category, String name, String reason, String stack) {

    }

    public static void postException(int category, String name, String reason, String stack, Map<String, String> extras) {

    }

    public static void setUserIdentifier(String userId) {

    }
}
