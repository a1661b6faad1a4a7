/*
 * Starts the shared sign-in screen for Facebook and reports its answer to the callback given to
 * init. init must run before login, because both the activity that starts the screen and the
 * callback are read from the single instance, and a later init takes both over. The listener only
 * runs when the owning activity passes its results to it.
 */
package app.pay;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;

import app.sdk.callback.ResultCallback;
import signin.SignInActivity;

/** Facebook login. The callback gets status 0 and the account id, or 1 and a short message. */
public class FacebookLogin {

    private static final int REQUEST_LOGIN = 64206;
    private static final FacebookLogin sInstance = new FacebookLogin();

    private Activity mActivity;
    private ResultCallback<String> mCallback;
    private final PreferenceManager.OnActivityResultListener mListener = new PreferenceManager.OnActivityResultListener() {
        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            // Other request codes return false so that another listener can take them.
            if (requestCode != REQUEST_LOGIN) {
                return false;
            }
            String accountId = SignInActivity.getAccountId(resultCode, data);
            if (accountId != null) {
                mCallback.onResult(0, accountId);
            } else {
                mCallback.onResult(1, "Facebook login cancelled or failed");
            }
            return true;
        }
    };

    public static FacebookLogin getInstance() {
        return sInstance;
    }

    public void init(Activity activity, ResultCallback<String> callback) {
        mActivity = activity;
        mCallback = callback;
    }

    public void login() {
        SignInActivity.start(mActivity, "Facebook", REQUEST_LOGIN);
    }

    public PreferenceManager.OnActivityResultListener getActivityResultListener() {
        return mListener;
    }
}
