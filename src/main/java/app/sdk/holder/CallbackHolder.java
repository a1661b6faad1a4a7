/*
 * A plain static field: any assignment changes the receiver for every later report read from here.
 */
package app.sdk.holder;

import app.sdk.callback.ResultCallback;

/** The game's callback, which the account screens report to. SdkLogic.init sets it. */
public class CallbackHolder {
    public static ResultCallback<String> callback = null;
}
