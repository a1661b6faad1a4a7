/*
 * Connects the Cocos2d-x game to an SDK reached through SdkLogic. On creation it checks runtime
 * permissions, then initializes the SDK with a callback that turns result codes into string events
 * for the game through Cocos2dxHelper. Public entry points such as login, pay, product queries and
 * role events post work to the UI thread and forward it to SdkLogic, PayManager, RoleStatsTracker
 * and AppsFlyerTracker. nativeRoleEvent caches role details in fields, and later tracking and
 * customer-service calls reuse them. hasPermissionDismiss marks permissions as still missing,
 * which makes onRestart check them again after the user returns from the settings screen.
 */
package org.cocos2dx.lib;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.pay.model.PayBean;
import app.sdk.callback.ResultCallback;
import app.sdk.config.AppConfig;
import app.sdk.holder.SdkLogic;
import app.pay.AppsFlyerTracker;
import app.pay.PayManager;
import app.pay.RoleStatsTracker;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public abstract class GameActivity extends Cocos2dxActivity {
    /**
     * Set in onCreate and used by the posted Runnables and the exit dialog, so those paths expect
     * onCreate to have run.
     */
    private GameActivity thisActivity = null;
    /**
     * Event codes 0 to 6, matched against roleEventType in nativeRoleEvent and eventType in
     * submitData.
     */
    private int EVENT_CREATE_ROLE = 0;
    private int EVENT_ENTER_GAME = 1;
    private int EVENT_LEVEL_CHANGED = 2;
    private int EVENT_NAME_CHANGED = 3;
    private int EVENT_GUIDE_END = 4;
    private int EVENT_LOADING_START = 5;
    private int EVENT_LOADING_END = 6;

    private static final String TAG = GameActivity.class.getSimpleName();
    private String mUserId = "";
    private String mSiteCode;
    private String mPassport;
    private String mT;
    private String mCk;
    private boolean mFocused = false;
    /**
     * Empty, so getLocationPre finds nothing missing and goes straight to initSDK without asking
     * the user.
     */
    private String[] permissionArray = new String[]{};
    private List<String> mPermissionList = new ArrayList<>();
    /**
     * True while permissions are being requested or were denied, false once the SDK init path has
     * been taken.
     */
    private boolean hasPermissionDismiss = false;
    /**
     * submitData skips every event when this is empty; the default "0" lets events through before
     * nativeRoleEvent sets it.
     */
    private String mServerId = "0";
    private String mRoleId = "";
    private int mRoleLevel = 0;
    private String mServerName = "";
    private String mRoleName = "0";
    private int mRoleVip = 0;
    private long mPower = 0;
    private String mGameVersion = "1.0.0";
    private String mAccName = "";

    private Object gamesdk = null;

    /**
     * Receives SDK results by numeric code. 1 or 2 shows a toast, and the login and Google sign-in
     * codes are forwarded as semicolon-prefixed strings. 501 passes SKU details through unchanged,
     * and 502 carries a completed purchase. Codes not listed are ignored.
     */
    private ResultCallback<String> sdkCallback = new ResultCallback<String>(){
        @Override
        public void onResult(int i, String s) {
            switch (i) {
                case 1: case 2:
                    Toast.makeText(GameActivity.this, "Init Failed", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    Cocos2dxHelper.sdkEventCallBack("loginsuccess;" + s);
                    break;
                case 4:
                    Cocos2dxHelper.sdkEventCallBack("loginfailed;" + s);
                    break;
                case 104:
                    Cocos2dxHelper.sdkEventCallBack("3rdlogin;" + s);
                    break;
                case 404:
                    Cocos2dxHelper.sdkEventCallBack("failed;google;" + s);
                    break;
                case 405:
                    Cocos2dxHelper.sdkEventCallBack("cancel;google;" + s);
                    break;
                case 502:
                    // The -1 limit keeps trailing empty fields, so "p\no\ndata\n" still yields
                    // four parts with an empty signature instead of three.
                    String[] params = s.split("\n", -1);
                    // Any other field count is dropped and the game gets no pay callback at all.
                    if(params.length == 4){
                        try {
                            String productId = params[0];
                            String orderId = params[1];
                            // Both encodings happen before any OnGet call, so an encoding
                            // exception reports nothing. Encoding turns, for example, a space into
                            // "+" and "{" into "%7B".
                            String purchaseData = URLEncoder.encode(params[2], "utf-8");
                            String signature = URLEncoder.encode(params[3], "utf-8");
                            Cocos2dxHelper.OnGetOrderId(orderId);
                            Cocos2dxHelper.OnGetPurchaseData(purchaseData);
                            Cocos2dxHelper.OnGetSignature(signature);
                            // Sent last, so the order id, purchase data and signature have already
                            // reached the game when the result arrives.
                            Cocos2dxHelper.OnPayResult("true");
                        }catch (Exception e){};
                    }
                    break;
                case 501:
                    Cocos2dxHelper.OnGetSkuDetails(s);
                    break;
            }
        }
    };

    protected void onDestroy() {
        super.onDestroy();
        if(hasPermissionDismiss){
        }else{
        }
    }

    public void removeLaunchImage() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        thisActivity = this;
        // SDK initialization is gated behind the permission check rather than called directly.
        getLocationPre();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning from the settings page with permissions still missing runs the check again,
        // which either initializes the SDK or shows the dialog again.
        if(hasPermissionDismiss){
            getLocationPre();
        }else{
            if(gamesdk != null){
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(hasPermissionDismiss){
        }else{
        }
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "onResume()");
        super.onResume();
        if(hasPermissionDismiss){
        }else{
        }
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "onPause()");
        super.onPause();
        if(hasPermissionDismiss){
        }else{
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(hasPermissionDismiss){
        }else{
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(hasPermissionDismiss){
        }else{
        }
    }

    /**
     * Marks permissions as missing before checking and clears the flag only when every entry is
     * granted. Request code 123 must match the one tested in onRequestPermissionsResult.
     */
    private void getLocationPre() {
        mPermissionList.clear();
        hasPermissionDismiss = true;
        for (int i = 0; i < permissionArray.length; i++) {
            if (ContextCompat.checkSelfPermission(this, permissionArray[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissionArray[i]);
            }
        }

        if (mPermissionList.isEmpty()) {
            hasPermissionDismiss = false;
            initAfterGotPermisson();
        } else {
            ActivityCompat.requestPermissions(this, mPermissionList.toArray(new String[mPermissionList.size()]), 123);
        }
    }

    /**
     * The single point through which both permission paths reach initSDK; being protected, a
     * subclass can override it.
     */
    protected void initAfterGotPermisson() {
        initSDK();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // One denial is enough to show the dialog. An empty grantResults counts as all granted.
        if (requestCode == 123) {
            hasPermissionDismiss = false;
            for (int i = 0; i < grantResults.length; i++) {
                // A denial leaves the flag true, so onRestart checks again after the user comes
                // back from settings.
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) hasPermissionDismiss = true;
            }
            if (hasPermissionDismiss) {
                showPermissiosDialog();
            } else {
                initAfterGotPermisson();
            }
        }
    }

    public void enterGame() {
        doSubmitRoleData(EVENT_ENTER_GAME);
    }

    public void createRole() {
        doSubmitRoleData(EVENT_CREATE_ROLE);
    }

    /**
     * The dialog cannot be dismissed by tapping outside it. Cancel ends the whole process, and the
     * other button opens this app's system details page, after which onRestart checks permissions
     * again.
     */
    private void showPermissiosDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle("应用缺少必要权限");
        builder.setMessage("为保证游戏正常运行，请点击权限，打开电话权限！");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                System.exit(0);
            }
        });
        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    public void levelUp(int roleLevel) {
        Log.d(TAG, "levelUp" + roleLevel);
        mRoleLevel = roleLevel;
        doSubmitRoleData(EVENT_LEVEL_CHANGED);
    }
    /**
     * submitData must run on the UI thread, so every role event goes through this post instead of
     * calling it directly.
     */
    public void doSubmitRoleData(final int evetType) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                thisActivity.submitData(evetType);
            }
        });
    }

    public void submitData(int eventType) {  // call from ui thread !!!
        // An empty server id makes every event type a no-op.
        if ("".equals(mServerId)) return;
        if (eventType == EVENT_CREATE_ROLE) {
            int unixTimeStamp = getUnixTimeStamp();
            // For roleId "r1" and server "5" the key is "r1CreateTime5", storing creation time in
            // whole seconds.
            Cocos2dxHelper.setIntegerForKey(mRoleId + "CreateTime" + mServerId, unixTimeStamp);

            PayManager.getInstance().trackCreateRole(mRoleName, mServerId, mRoleId);
            RoleStatsTracker.getInstance().setRoleName(mRoleName);
        } else if (eventType == EVENT_ENTER_GAME) {
            PayManager.getInstance().trackEnterGame(mRoleName, mServerId, mRoleId);
            RoleStatsTracker.getInstance().setServerId(mServerId);
            RoleStatsTracker.getInstance().setRoleName(mRoleName);
            RoleStatsTracker.getInstance().setRoleLevel(mRoleLevel);
        } else if (eventType == EVENT_LEVEL_CHANGED) {
            PayManager.getInstance().reportLevel(mRoleName, mRoleLevel);
            // Fires for levels 0, 20, 40 and so on up to 120; level 40 sends "af_level_40" with
            // value "40", while 41 or 140 send nothing.
            if (mRoleLevel <= 120 && mRoleLevel % 20 == 0) {
                AppsFlyerTracker.getInstance().trackEvent(mRoleName, "af_level_" + mRoleLevel, "" + mRoleLevel);
            }
        } else if (eventType == EVENT_NAME_CHANGED) {

        } else if (eventType == EVENT_GUIDE_END) {

        } else if (eventType == EVENT_LOADING_START) {

        } else if (eventType == EVENT_LOADING_END) {

        }
    }

    public void changeAccount() {
        Log.d(TAG, "changeAccount:");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkLogic.getInstance().switchAccount();
            }
        });
    }

    /**
     * Milliseconds divided down to seconds and cast to int so they fit setIntegerForKey.
     */
    private int getUnixTimeStamp() {
        return (int)(System.currentTimeMillis() / 1000);
    }

    public void facebookLogin() {
        Log.d(TAG, "facebookLogin:");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkLogic.getInstance().loginFacebook();
            }
        });
    }

    public void googleplayLogin() {
        Log.d(TAG, "googleplayLogin:");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkLogic.getInstance().signInGoogle();
            }
        });
    }

    /**
     * Returns the identifier the SDK reports, not a value read from the device here.
     */
    public String getDeviceId_2() {
        return SdkLogic.getInstance().getUid();
    }

    /**
     * Keeps the account name locally and also hands it to Cocos2dxHelper as the user id.
     */
    public void recordAccname(String accname) {
        mAccName = accname;
        Cocos2dxHelper.sdkSetUserId(accname);
    }

    public void login() {
        // The cached user id is cleared before each login attempt; the login outcome comes back
        // through sdkCallback codes 3 and 4.
        mUserId = "";
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkLogic.getInstance().login();
            }
        });
    }

    public void updateRolePower(long power) {
        mPower = power;
    }

    public void logout() {
        Log.d(TAG, "logout:");
    }

    public void customService() {
        Log.d(TAG, "startAIHelp:");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Uses the role fields last stored by nativeRoleEvent, which are still the
                // defaults if no role event has arrived.
                SdkLogic.getInstance().showCustomerService(mRoleName, mRoleId, mServerId);
            }
        });
    }

    public void trackCustomEvent(String category, String action) {
        PayManager.getInstance().trackCustomEvent(mRoleName, category, action);
    }

    /**
     * Exit finishes the activity; Cancel has an empty handler, so the dialog just closes.
     */
    public void exitGame(){
        AlertDialog.Builder builder = new AlertDialog.Builder(thisActivity, AlertDialog.THEME_HOLO_LIGHT);
        builder.setMessage("Are You Sure To Exit");
        builder.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                finish();
            }
        })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                }).create();
        builder.show();

    }

    /**
     * Portrait mode is set before init so the SDK reads it during setup. The SDK's activity-result
     * listeners are then registered with Cocos2dxHelper so that activity results can reach them.
     */
    private void initSDK() {
        AppConfig.portrait = true;

        SdkLogic.getInstance().init(this, sdkCallback);
        for(PreferenceManager.OnActivityResultListener listener : SdkLogic.getInstance().getActivityResultListeners()){
            Cocos2dxHelper.addOnActivityResultListener(listener);
        }
    }

    /**
     * productName and roleLevel go only into the log line. The purchase outcome returns
     * asynchronously through sdkCallback code 502, not from this method.
     */
    public void nativePay(final String pid, String productName, int roleLevel, final String orderID) {
        final PayBean payBean = new PayBean();
        payBean.setOrderId(orderID);
        payBean.setProductId(pid);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkLogic.getInstance().pay(payBean);
            }
        });

        Log.d(TAG, "payForProductID:" + pid + " name:" + productName + " orderID:" + orderID);
    }

    public void getProductInfo(final String pids){
        Log.d(TAG, "getProductInfo:");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The SKU details come back through sdkCallback code 501.
                SdkLogic.getInstance().queryProducts(pids);   //Google Play
            }
        });
    }

    public void onBackPressed(){
        super.onBackPressed();
        onBackPressedLogic();
    }

    public void onBackPressedLogic() {
        // A shown dialog takes window focus away from the activity, so further back presses while
        // it is open do not stack more exit dialogs.
        if(mFocused) {
            thisActivity.exitGame();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mFocused = hasFocus;
    }

    /**
     * Both DOWN and UP back events are consumed without calling super. Only UP opens the exit
     * dialog, so one press gives one dialog.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                onBackPressedLogic();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * All role fields are stored before dispatching, so each later submit reads the new values.
     * The first three event types go through their named helpers, and any other code goes straight
     * to doSubmitRoleData; code 3, for example, reaches an empty branch.
     */
    public void nativeRoleEvent(int roleEventType, String serverId, String roleId, int roleLevel, String serverName, String roleName, int roleVip) {
        mServerId = serverId;
        mRoleId = roleId;
        mRoleLevel = roleLevel;
        mServerName = serverName;
        mRoleName = roleName;
        mRoleVip = roleVip;
        if (roleEventType == EVENT_CREATE_ROLE) {
            createRole();
        } else if (roleEventType == EVENT_ENTER_GAME) {
            enterGame();
        } else if (roleEventType == EVENT_LEVEL_CHANGED) {
            levelUp(roleLevel);
        } else {
            doSubmitRoleData(roleEventType);
        }
    }

    public void recordGameVersion(String version) {
        // Replaces the "1.0.0" default that getGameVersion returns until a version is recorded.
        mGameVersion = version;
    }

    public String getGameVersion() {
        return mGameVersion;
    }

    public void sdkTrackPurchase(String itemName, String orderId, String currency, int priceCents) {
        // Converts cents to units in floating point, so 499 becomes 4.99.
        PayManager.getInstance().recordPayment(mRoleName, (float) (priceCents / 100.0), orderId, currency, itemName);
    }
}
