/*
 * Switches the device to another account after a Google or Facebook login. The id that comes back
 * through the base class's onLoginResult is sent with the current udid to the switch endpoint. A
 * good reply carries the new udid and the linked ids, which are stored in PrefsStore. The caller
 * is then told through CallbackHolder.callback with 102 and the new udid, and UserSyncManager
 * syncs. Failures report 103 with a message.
 */
package app.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.network.HttpClient;
import app.network.Logger;
import app.network.PrefsStore;
import app.network.UserSyncManager;
import app.sdk.config.ServerUrl;
import app.sdk.holder.CallbackHolder;
import app.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SwitchAccountActivity extends BaseAccountActivity {

    private LinearLayout switchGoogleLayout;
    private LinearLayout switchFacebookLayout;
    private ImageView backIcon;

    @Override
    public int getLayoutId() {
        return R.layout.switchaccount;
    }

    @Override
    public void initViews() {
        super.initViews();
    }

    @Override
    public void initData() {
        setOnClick(switchGoogleLayout);
        setOnClick(switchFacebookLayout);
        setOnClick(backIcon);
    }

    @Override
    public void initListeners() {
        switchGoogleLayout = (LinearLayout)findView(R.id.switchGoogle);
        switchFacebookLayout = (LinearLayout)findView(R.id.switchFacebook);
        backIcon = (ImageView)findView(R.id.switchacountback);
    }

    /**
     * Uses the same type codes as the bind screen, 1 for Google and 2 for Facebook. Any other type
     * sends a request with an empty url and no params.
     */
    @Override
    protected void onLoginResult(int loginType, final String uuid) {

        String url = "";
        String udid = PrefsStore.getInstance().getString("udid", "");
        Map<String, String> params = new HashMap<>();
        if (1 == loginType) {
            url = ServerUrl.getServerUrl() + "/login/switchgoogleplay";
            params.put("accId", udid);
            params.put("googleplayid", uuid);
        }else if (2 == loginType) {
            url = ServerUrl.getServerUrl() + "/login/switchfacebook";
            params.put("accId", udid);
            params.put("facebookid", uuid);
        }

        HttpClient.request(url, params, new HttpClient.ResponseListener() {
            @Override
            public void onError(String message, IOException e) {
                CallbackHolder.callback.onResult(103, "服务器异常");
            }

            @Override
            public void onSuccess(final String responseBody) {
                Logger.logInfoWithTag("login", "responseBody:" + responseBody);

                if(responseBody.equals("fail")) {
                    CallbackHolder.callback.onResult(103, "服务器异常");
                }else if(responseBody.equals("err_notbound")) {
                    CallbackHolder.callback.onResult(103, "賬號未綁定");
                }else if(responseBody.equals("err_sameaccount")) {
                    CallbackHolder.callback.onResult(103, "相同賬號");
                }else {

                    // A good reply is at least five newline-separated lines: ok, udid, acc,
                    // Facebook id and Google id. The limit of -1 keeps trailing empty lines, so
                    // "ok\nU1\nA1\n\n" splits into five parts and yields empty Facebook and Google
                    // ids.
                    String[] bodyTextArray = responseBody.split("\n", -1);
                    // Too few lines, or a first line other than ok, returns without any callback,
                    // so the caller is never told.
                    if(bodyTextArray.length < 5) {
                        return;
                    }
                    String resultTip = bodyTextArray[0];
                    if(!resultTip.equals("ok")) {
                        return;
                    }
                    // This local udid shadows the one sent in the request and holds the new
                    // account's udid.
                    String udid = bodyTextArray[1]; //udid
                    String acc = bodyTextArray[2]; //acc
                    String fbId = bodyTextArray[3]; //facebook
                    String googleId = bodyTextArray[4]; //googleid

                    // The new udid replaces the stored one, so later bind and switch requests send
                    // it as accId.
                    PrefsStore.getInstance().putString("udid", udid);
                    PrefsStore.getInstance().putString("google_id", (googleId == null) ? "" : googleId);
                    PrefsStore.getInstance().putString("fb_id", (fbId == null) ? "" : fbId);

                    CallbackHolder.callback.onResult(102, udid);
                    Logger.logInfoWithTag("login", "responseBody: switch Success");
                    // Sync starts only after the preferences are written and the caller has been
                    // notified.
                    UserSyncManager.getInstance().sync();
                }
            }

            @Override
            public void onRequestFailed(String message1, String message2) {
                CallbackHolder.callback.onResult(103, "请检查网络链接");
            }
        });
    }

    /**
     * Unlike the bind screen, each provider starts a login on every tap, whether or not an id is
     * stored.
     */
    @Override
    public void processClick(View v) {
        int id = v.getId();
        if (id == R.id.switchGoogle) {
            loginWithGoogle();
        }else if (id == R.id.switchacountback) {
            finish();
        }else if (id == R.id.switchFacebook) {
            loginWithFacebook();
        }
    }
}
