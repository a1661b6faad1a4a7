/*
 * Robolectric tests of the game's SDK calls: each starts the game fresh, drives one call, answers
 * any sign-in through GameTestSupport and checks the lines the game receives under the game tag.
 * They cover guest login, third-party sign-in with its cancel and failure answers, and taking
 * sign-in back after the account screens. They also cover product details, purchases, customer
 * service and the account name.
 */
package app.sdk.holder;

import static app.GameTestSupport.logs;
import static app.GameTestSupport.signIn;
import static app.GameTestSupport.startGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.cocos2dx.cpp.AppActivity;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import app.account.AccountSettingActivity;
import app.account.BindAccountActivity;
import store.Store;

@RunWith(RobolectricTestRunner.class)
public class SdkLogicTest {

    @After
    public void unpaid() {
        // Paying is set on the Store class, so it is reset after every test to keep it from
        // carrying into the next.
        Store.setPaying(false);
    }

    @Test
    public void guestLoginKeepsTheUdid() throws Exception {
        AppActivity game = startGame();
        game.login();
        // The second login must report the same udid, since the stored one is reused.
        game.login();

        String udid = game.getDeviceId_2();
        assertEquals(Arrays.asList("sdkEventCallBack loginsuccess;" + udid, "sdkEventCallBack loginsuccess;" + udid), logs("game"));
    }

    @Test
    public void thirdPartyLoginFromTheGame() throws Exception {
        AppActivity game = startGame();
        game.facebookLogin();
        signIn(game, "fb-1");
        game.googleplayLogin();
        signIn(game, "g-1");
        game.googleplayLogin();
        // Backing out gives RESULT_CANCELED with no account, which GoogleLogin maps to its cancel
        // status and SdkLogic maps to 405.
        signIn(game, null);
        // A sign-in that gives no account is a failure, not a cancel.
        game.googleplayLogin();
        Intent started = shadowOf(game).getNextStartedActivityForResult().intent;
        // Handing back RESULT_OK with no data skips the sign-in screen, so no account id comes
        // back.
        shadowOf(game).receiveResult(started, Activity.RESULT_OK, null);

        List<String> received = logs("game");
        assertEquals("sdkEventCallBack 3rdlogin;fb-1", received.get(0));
        assertEquals("sdkEventCallBack 3rdlogin;g-1", received.get(1));
        assertTrue(received.get(2).startsWith("sdkEventCallBack cancel;google;"));
        assertTrue(received.get(3).startsWith("sdkEventCallBack failed;google;"));
        // Exactly four lines, so nothing else reaches the game.
        assertEquals(4, received.size());
    }

    @Test
    public void signInFromTheGameAfterTheAccountScreensReachesTheGame() throws Exception {
        AppActivity game = startGame();
        game.changeAccount();
        Intent settings = shadowOf(game).getNextStartedActivity();
        assertEquals(AccountSettingActivity.class.getName(), settings.getComponent().getClassName());
        // The bind screen takes the sign-in for itself; a sign-in from the game takes it back.
        Robolectric.buildActivity(BindAccountActivity.class).setup();

        // A sign-in from the game re-inits GoogleLogin with the game's activity and callback, so
        // the answer reaches the game rather than the bind screen.
        game.googleplayLogin();
        signIn(game, "g-2");
        assertEquals(Arrays.asList("sdkEventCallBack 3rdlogin;g-2"), logs("game"));
    }

    @Test
    public void productDetailsOfKnownIdsOnly() throws Exception {
        AppActivity game = startGame();
        // unknown is not in the store, so two details come back, in the order asked.
        game.getProductInfo("gem_60,month_card,unknown");

        String received = logs("game").get(0);
        assertTrue(received.startsWith("OnGetSkuDetails "));
        JSONArray details = new JSONArray(received.substring("OnGetSkuDetails ".length()));
        assertEquals(2, details.length());
        assertEquals("gem_60", details.getJSONObject(0).getString("productId"));
        assertEquals("month_card", details.getJSONObject(1).getString("productId"));
    }

    @Test
    public void payReportsThePurchaseOnlyWhenPaid() throws Exception {
        AppActivity game = startGame();
        game.nativePay("gem_300", "300 Gems", 10, "order-1");
        // Without paying, the store returns no purchase, so the game gets nothing.
        assertEquals(0, logs("game").size());

        Store.setPaying(true);
        game.nativePay("gem_300", "300 Gems", 10, "order-2");
        List<String> received = logs("game");
        assertEquals("OnGetOrderId order-2", received.get(0));
        // The purchase data arrives URL-encoded, so it is decoded before being parsed as JSON.
        JSONObject purchase = new JSONObject(URLDecoder.decode(received.get(1).substring("OnGetPurchaseData ".length()), StandardCharsets.UTF_8));
        assertEquals("gem_300", purchase.getString("productId"));
        assertEquals("order-2", purchase.getString("orderId"));
        assertTrue(received.get(2).length() > "OnGetSignature ".length());
        assertEquals("OnPayResult true", received.get(3));
    }

    @Test
    public void customServiceOpensForTheRole() throws Exception {
        AppActivity game = startGame();
        // The enter-game event stores the role that the customer-service dialog then shows.
        game.nativeRoleEvent(1, "7", "r9", 3, "S7", "Mage", 0);
        game.customService();

        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertEquals("Role: Mage\nRole id: r9\nServer: 7", message);
    }

    @Test
    public void accountNameReachesTheEngine() throws Exception {
        AppActivity game = startGame();
        game.recordAccname("hero01");
        // Exactly one line: the account name goes to the engine and nothing else is sent.
        assertEquals(Arrays.asList("sdkSetUserId hero01"), logs("game"));
    }
}
