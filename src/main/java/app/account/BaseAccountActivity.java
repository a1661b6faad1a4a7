/*
 * Shared base for the bind and switch screens. It registers this activity with the Facebook and
 * Google login helpers, starts their sign-in flows, and passes activity results on to them. A
 * successful login reaches onLoginResult with type 1 for Google or 2 for Facebook plus the
 * returned id, and subclasses override that method to act on it.
 */
package app.account;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import app.home.BaseActivity;
import app.pay.FacebookLogin;
import app.pay.GoogleLogin;
import app.sdk.callback.ResultCallback;
import app.R;

public class BaseAccountActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.bindaccount;
    }

    @Override
    public void initViews() {
        // Any non-zero status is dropped here, so only successful logins reach onLoginResult.
        FacebookLogin.getInstance().init(this, new ResultCallback<String>() {
            @Override
            public void onResult(int status, String result) {
                if (status == 0) {
                    onLoginResult(2, result);
                }
            }
        });
        GoogleLogin.getInstance().init(this, new ResultCallback<String>() {
            @Override
            public void onResult(int status, String result) {
                if (status == 0) {
                    onLoginResult(1, result);
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {

    }

    @Override
    public void processClick(View v) {

    }

    protected void loginWithFacebook() {
        FacebookLogin.getInstance().login();
    }

    protected void loginWithGoogle() {
        GoogleLogin.getInstance().signIn();
    }

    protected void onLoginResult(int loginType, String uuid) {

    }

    /**
     * Every result goes to both helpers, skipping any whose listener is null, and
     * super.onActivityResult is not called.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        PreferenceManager.OnActivityResultListener googleListener = GoogleLogin.getInstance().getActivityResultListener();
        if(googleListener != null) {
            googleListener.onActivityResult(requestCode, resultCode, data);
        }
        PreferenceManager.OnActivityResultListener facebookListener = FacebookLogin.getInstance().getActivityResultListener();
        if (facebookListener != null) {
            facebookListener.onActivityResult(requestCode, resultCode, data);
        }
    }
}
