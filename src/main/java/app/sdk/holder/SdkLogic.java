/*
 * One shared instance holds the game's activity and callback, set by init, and routes each request
 * to the sign-in, account, store or customer-service code. The sign-in classes report plain
 * statuses to two internal callbacks, which translate them into the game's codes. Every method
 * that answers uses the stored callback, so init must run first.
 */
package app.sdk.holder;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import app.account.AccountSettingActivity;
import app.network.PrefsStore;
import app.pay.FacebookLogin;
import app.pay.GoogleLogin;
import app.pay.model.PayBean;
import app.sdk.callback.ResultCallback;
import customerservice.CustomerService;
import store.Store;

/**
 * The game's SDK calls: login, sign-in, account screens, store and customer service. Answers go
 * to the game's callback: 3 login, 104 third-party login, 404/405 Google failure/cancel,
 * 501 product details, 502 purchase.
 */
public class SdkLogic {

    private static final SdkLogic sInstance = new SdkLogic();

    private Activity mActivity;
    private ResultCallback<String> mCallback;

    private final ResultCallback<String> mGoogleCallback = new ResultCallback<String>() {
        @Override
        public void onResult(int status, String result) {
            if (status == 0) {
                // Status 0 carries the account id, which the game gets as a third-party login.
                mCallback.onResult(104, result);
            } else if (status == GoogleLogin.STATUS_CANCELLED) {
                mCallback.onResult(405, result);
            } else {
                // Any other status, such as STATUS_FAILED, becomes 404.
                mCallback.onResult(404, result);
            }
        }
    };

    private final ResultCallback<String> mFacebookCallback = new ResultCallback<String>() {
        @Override
        public void onResult(int status, String result) {
            // Only status 0 is passed on, so a failed or cancelled Facebook sign-in sends the game
            // nothing.
            if (status == 0) {
                mCallback.onResult(104, result);
            }
        }
    };

    public static SdkLogic getInstance() {
        return sInstance;
    }

    public void init(Activity activity, ResultCallback<String> callback) {
        mActivity = activity;
        mCallback = callback;
        // Also published in CallbackHolder; replacing it there, as the tests do, leaves mCallback,
        // which this class reports to, unchanged.
        CallbackHolder.callback = callback;
        GoogleLogin.getInstance().init(activity, mGoogleCallback);
        FacebookLogin.getInstance().init(activity, mFacebookCallback);
    }

    public List<PreferenceManager.OnActivityResultListener> getActivityResultListeners() {
        // The activity can offer each result to both listeners in turn, and each one claims only
        // its own request code.
        return Arrays.asList(GoogleLogin.getInstance().getActivityResultListener(),
                FacebookLogin.getInstance().getActivityResultListener());
    }

    /** The device's udid: made and stored the first time, then the stored one. */
    public String getUid() {
        String udid = PrefsStore.getInstance().getString("udid", "");
        // An empty string means no udid is stored, so the first call stores a random UUID and
        // later calls return that same one.
        if (udid.equals("")) {
            udid = UUID.randomUUID().toString();
            PrefsStore.getInstance().putString("udid", udid);
        }
        return udid;
    }

    public void login() {
        mCallback.onResult(3, getUid());
    }

    // The account screens init the same sign-in singletons with themselves, so the game's
    // activity and callback are handed over again before each sign-in from the game.
    public void loginFacebook() {
        FacebookLogin.getInstance().init(mActivity, mFacebookCallback);
        FacebookLogin.getInstance().login();
    }

    public void signInGoogle() {
        GoogleLogin.getInstance().init(mActivity, mGoogleCallback);
        GoogleLogin.getInstance().signIn();
    }

    public void switchAccount() {
        mActivity.startActivity(new Intent(mActivity, AccountSettingActivity.class));
    }

    public void showCustomerService(String roleName, String roleId, String serverId) {
        CustomerService.show(mActivity, roleName, roleId, serverId);
    }

    /** pids is comma-separated; ids the store does not know are left out. */
    public void queryProducts(String pids) {
        // The store's details object is sent in its string form, which the tests parse as a JSON
        // array.
        mCallback.onResult(501, Store.getDetails(pids.split(",")).toString());
    }

    public void pay(PayBean payBean) {
        Store.Purchase purchase = Store.purchase(payBean.getProductId(), payBean.getOrderId());
        // When there is no purchase, as when the store is not paying, no report is sent at all.
        if (purchase != null) {
            // The payload is four lines: product id, order id, purchase data and signature.
            mCallback.onResult(502, payBean.getProductId() + "\n" + payBean.getOrderId() + "\n"
                    + purchase.data + "\n" + purchase.signature);
        }
    }
}
