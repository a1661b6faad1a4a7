/*
 * Starts the shared sign-in screen for Google and maps its answer to a status for the callback
 * given to init. init must come before signIn, because the activity and callback live on the
 * single instance and a later init replaces both. The listener runs only when the owning activity
 * passes its results on.
 */
package app.pay;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;

import app.sdk.callback.ResultCallback;
import signin.SignInActivity;

/**
 * Google sign-in. The callback gets status 0 and the account id, STATUS_CANCELLED when the user
 * backs out, or STATUS_FAILED when no account comes back, each with a short message.
 */
public class GoogleLogin {

    public static final int STATUS_FAILED = 1;
    public static final int STATUS_CANCELLED = 2;
    private static final int REQUEST_SIGN_IN = 9001;
    private static final GoogleLogin sInstance = new GoogleLogin();

    private Activity mActivity;
    private ResultCallback<String> mCallback;
    private final PreferenceManager.OnActivityResultListener mListener = new PreferenceManager.OnActivityResultListener() {
        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            // Returning false leaves results for other request codes, such as Facebook's, to the
            // other listeners.
            if (requestCode != REQUEST_SIGN_IN) {
                return false;
            }
            String accountId = SignInActivity.getAccountId(resultCode, data);
            if (accountId != null) {
                mCallback.onResult(0, accountId);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                mCallback.onResult(STATUS_CANCELLED, "Google sign-in cancelled");
            } else {
                mCallback.onResult(STATUS_FAILED, "Google sign-in failed: " + resultCode);
            }
            return true;
        }
    };

    public static GoogleLogin getInstance() {
        return sInstance;
    }

    public void init(Activity activity, ResultCallback<String> callback) {
        mActivity = activity;
        mCallback = callback;
    }

    public void signIn() {
        SignInActivity.start(mActivity, "Google", REQUEST_SIGN_IN);
    }

    public PreferenceManager.OnActivityResultListener getActivityResultListener() {
        return mListener;
    }
}
