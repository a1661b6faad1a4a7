/*
 * Lets the user link a Google or Facebook id to the stored device account. On open it reads the
 * stored ids from PrefsStore and greys out each provider that is already bound. Tapping an unbound
 * provider starts its login, and the id that comes back through onLoginResult is sent to the bind
 * endpoint. On a success reply the id is stored, the field is updated and the row is greyed. Every
 * handled outcome is reported through CallbackHolder.callback, with 100 for success and 101 for
 * failure.
 */
package app.account;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.network.HttpClient;
import app.network.Logger;
import app.network.PrefsStore;
import app.sdk.config.ServerUrl;
import app.sdk.holder.CallbackHolder;
import app.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class BindAccountActivity extends BaseAccountActivity {

    private LinearLayout googleLayout;
    private ImageView googleIcon;
    private LinearLayout facebookLayout;
    private ImageView facebookIcon;
    private TextView googleText;
    private TextView facebookText;
    /**
     * An empty string means unbound, and processClick starts a login only while the matching id is
     * empty.
     */
    private String googleId;
    private String facebookId;
    private TextView googleBinded;
    private TextView facebookBinded;
    private ImageView backIcon;

    @Override
    public int getLayoutId() {
        return R.layout.bindaccount;
    }

    @Override
    public void initViews() {
        super.initViews();
    }

    @Override
    public void initData() {
        setOnClick(googleLayout);
        setOnClick(facebookLayout);
        setOnClick(backIcon);
    }

    @Override
    public void initListeners() {
        googleLayout = (LinearLayout)findView(R.id.bindGoogle);
        googleIcon = (ImageView)findView(R.id.bindGoogleIcon);
        facebookLayout = (LinearLayout)findView(R.id.bindFacebook);
        facebookIcon = (ImageView)findView(R.id.bindFacebookIcon);
        googleText = (TextView)findView(R.id.bindGoogleText);
        facebookText = (TextView)findView(R.id.bindFacebookText);
        googleBinded = (TextView)findView(R.id.bindGoogleBinded);
        facebookBinded = (TextView)findView(R.id.bindFaceBookBinded);
        facebookId = PrefsStore.getInstance().getString("fb_id", "");
        // Both the empty default and the literal text "null" are normalised to empty, so a stored
        // "null" shows the row as not bound.
        if(facebookId.equals("") || facebookId.equals("null")) {
            facebookId = "";
        }
        googleId = PrefsStore.getInstance().getString("google_id", "");
        if(googleId.equals("") || googleId.equals("null")) {
            googleId = "";
        }
        // Type 2 is Facebook and type 1 is Google throughout this class, matching the codes the
        // base class passes to onLoginResult.
        updateBindState(2, !facebookId.equals(""));
        updateBindState(1, !googleId.equals(""));
        backIcon = (ImageView)findView(R.id.bindaccountback);
    }

    /**
     * The accId sent is the stored udid, which is empty if none was saved. If loginType is neither
     * 1 nor 2, the url and params stay empty and the request is still made.
     */
    protected void onLoginResult(int loginType, final String uuid) {

        String udid = PrefsStore.getInstance().getString("udid", "");
        String url = "";
        Map<String, String> params = new HashMap<>();
        if (1 == loginType) {
            url = ServerUrl.getServerUrl() + "/login/bindgoogleplay";
            params.put("accId", udid);
            params.put("googleplayid", uuid);
        }else if (2 == loginType) {
            url = ServerUrl.getServerUrl() + "/login/bindfacebook";
            params.put("accId", udid);
            params.put("facebookid", uuid);
        }

        HttpClient.request(url, params, new HttpClient.ResponseListener() {
            @Override
            public void onError(String message, IOException e) {
                CallbackHolder.callback.onResult(101, "服务器异常");
            }

            @Override
            public void onSuccess(String responseBody) {
                Logger.logInfoWithTag("login", "responseBody:" + responseBody);

                // Only the exact replies err_bebound, fail, err_exists and success are handled.
                // Any other body is logged and fires no callback.
                if(responseBody.equals("err_bebound")) {
                    CallbackHolder.callback.onResult(101, "已經綁定到其它賬號，不能再綁定");
                }else if(responseBody.equals("fail")) {
                    CallbackHolder.callback.onResult(101, "服务器异常");
                }else if(responseBody.equals("err_exists")) {
                    CallbackHolder.callback.onResult(101, "已經綁定其它賬號,不能再綁定");
                }else if(responseBody.equals("success")) {
                    if(1 == loginType) {
                        // Writing the preference makes the bound state survive reopening the
                        // screen. Setting the field stops the next tap from starting a second
                        // login for the same provider.
                        PrefsStore.getInstance().putString("google_id", uuid);
                        googleId = uuid;
                        updateBindState(1, true);
                    }else if(2 == loginType) {
                        PrefsStore.getInstance().putString("fb_id", uuid);
                        facebookId = uuid;
                        updateBindState(2, true);
                    }
                    CallbackHolder.callback.onResult(100, "netOK");
                    Logger.logInfoWithTag("login", "responseBody: login Success");
                }
            }

            @Override
            public void onRequestFailed(String message1, String message2) {
                CallbackHolder.callback.onResult(101, "请检查网络链接");
            }
        });
    }

    /**
     * A bound row gets a grey icon, grey text, a visible bound label and a light grey background.
     * An unbound row gets the coloured icon, white text, a hidden label and the opaque 0xFF0099CC
     * background. Any type other than 1 or 2 changes nothing. This must run after initListeners
     * has set the views, or it throws on null fields.
     */
    protected void updateBindState(int loginType, boolean state) {
        if (loginType == 1) {
            if(state) {
                googleIcon.setBackgroundResource(R.drawable.logo_google_gray);
                googleText.setTextColor(Color.GRAY);
                googleBinded.setVisibility(View.VISIBLE);
                googleLayout.setBackgroundColor(Color.LTGRAY);
            }else {
                googleIcon.setBackgroundResource(R.drawable.logo_google);
                googleText.setTextColor(Color.WHITE);
                googleBinded.setVisibility(View.INVISIBLE);
                googleLayout.setBackgroundColor(0xFF0099CC);
            }
        }else if (loginType == 2) {
            if(state) {
                facebookIcon.setBackgroundResource(R.drawable.logo_fb_gray);
                facebookText.setTextColor(Color.GRAY);
                facebookBinded.setVisibility(View.VISIBLE);
                facebookLayout.setBackgroundColor(Color.LTGRAY);
            }else {
                facebookIcon.setBackgroundResource(R.drawable.logo_fb);
                facebookText.setTextColor(Color.WHITE);
                facebookBinded.setVisibility(View.INVISIBLE);
                facebookLayout.setBackgroundColor(0xFF0099CC);
            }
        }
    }

    /**
     * Tapping a provider that is already bound does nothing.
     */
    @Override
    public void processClick(View v) {
        int id = v.getId();
        if (id == R.id.bindGoogle) {
            if(googleId.equals("")) {
                loginWithGoogle();
            }
        }else if (id == R.id.bindaccountback) {
            finish();
        }else if (id == R.id.bindFacebook) {
            if(facebookId.equals("")) {
                loginWithFacebook();
            }
        }
    }
}
