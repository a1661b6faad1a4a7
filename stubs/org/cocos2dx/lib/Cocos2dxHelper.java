package org.cocos2dx.lib;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the Cocos2d-x engine's helper, with just the static calls GameActivity makes. The
 * calls that the engine hands to the game's native code log what the game receives under the
 * tag "game", one line a call: the call's name, a space, its argument.
 */
public class Cocos2dxHelper {

    private static final String TAG = "game";
    static Context sContext;
    static final Set<PreferenceManager.OnActivityResultListener> sOnActivityResultListeners = new LinkedHashSet<>();

    public static void addOnActivityResultListener(PreferenceManager.OnActivityResultListener listener) {
        sOnActivityResultListeners.add(listener);
    }

    /** Kept in the app's SharedPreferences, in the engine's file. */
    public static void setIntegerForKey(String key, int value) {
        sContext.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public static void sdkEventCallBack(String event) {
        toGame("sdkEventCallBack", event);
    }

    public static void OnGetSkuDetails(String details) {
        toGame("OnGetSkuDetails", details);
    }

    public static void OnGetOrderId(String orderId) {
        toGame("OnGetOrderId", orderId);
    }

    public static void OnGetPurchaseData(String purchaseData) {
        toGame("OnGetPurchaseData", purchaseData);
    }

    public static void OnGetSignature(String signature) {
        toGame("OnGetSignature", signature);
    }

    public static void OnPayResult(String result) {
        toGame("OnPayResult", result);
    }

    public static void sdkSetUserId(String userId) {
        toGame("sdkSetUserId", userId);
    }

    private static void toGame(String call, String argument) {
        Log.i(TAG, call + " " + argument);
    }
}
