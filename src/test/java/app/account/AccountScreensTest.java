/*
 * Robolectric tests of the account settings, bind and switch screens against a local account
 * server. Setup starts the server on the configured URL's port, starts the game fresh and logs in
 * once. It then wraps the game's callback so that each report the screens make is also recorded in
 * reported. bindWith taps an entry, answers the sign-in and waits for the next report, and ask
 * seeds the server as another install would.
 */
package app.account;

import static app.GameTestSupport.logs;
import static app.GameTestSupport.signIn;
import static app.GameTestSupport.startGame;
import static app.GameTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import org.cocos2dx.cpp.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import accountserver.AccountServer;
import app.R;
import app.network.PrefsStore;
import app.sdk.callback.ResultCallback;
import app.sdk.config.ServerUrl;
import app.sdk.holder.CallbackHolder;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    private HttpServer server;
    private AppActivity game;
    /** What the account screens report to the game's callback, as "code message". */
    private final List<String> reported = new ArrayList<>();

    @Before
    public void startGameAndServer() throws Exception {
        // Using the configured URL's port means the screens reach this server with no other setup.
        server = AccountServer.start(URI.create(ServerUrl.getServerUrl()).getPort());
        game = startGame();
        // Logging in stores this install's udid before any screen needs it.
        game.login();
        // The original is captured first so the wrapper can still pass every report on to the
        // game.
        final ResultCallback<String> gameCallback = CallbackHolder.callback;
        CallbackHolder.callback = new ResultCallback<String>() {
            @Override
            public void onResult(int code, String result) {
                reported.add(code + " " + result);
                gameCallback.onResult(code, result);
            }
        };
    }

    @After
    public void stopServer() {
        // Stopping with no delay frees the port for the next test's server.
        server.stop(0);
    }

    @Test
    public void settingsOpenTheBindAndSwitchScreensAndBackClosesEach() throws Exception {
        game.changeAccount();
        // Each screen is built from the intent its parent really started, so a tap that opens the
        // wrong screen fails inside open.
        AccountSettingActivity settings = open(AccountSettingActivity.class, game);
        settings.findViewById(R.id.bindaccount).performClick();
        BindAccountActivity bind = open(BindAccountActivity.class, settings);
        settings.findViewById(R.id.switchaccount).performClick();
        SwitchAccountActivity switchScreen = open(SwitchAccountActivity.class, settings);

        bind.findViewById(R.id.bindaccountback).performClick();
        switchScreen.findViewById(R.id.switchacountback).performClick();
        settings.findViewById(R.id.accountsettingback).performClick();
        assertTrue(bind.isFinishing() && switchScreen.isFinishing() && settings.isFinishing());
    }

    @Test
    public void bindingGoogleThenFacebookShowsAndStoresBoth() throws Exception {
        BindAccountActivity bind = Robolectric.buildActivity(BindAccountActivity.class).setup().get();
        // A cancelled sign-in binds nothing.
        bind.findViewById(R.id.bindGoogle).performClick();
        signIn(bind, null);
        bindWith(bind, R.id.bindGoogle, "g-1");
        bindWith(bind, R.id.bindFacebook, "fb-1");

        // Each id has its own key, so binding Facebook after Google keeps the Google id.
        assertEquals("g-1", PrefsStore.getInstance().getString("google_id", ""));
        assertEquals("fb-1", PrefsStore.getInstance().getString("fb_id", ""));
        assertEquals(View.VISIBLE, bind.findViewById(R.id.bindGoogleBinded).getVisibility());
        assertEquals(View.VISIBLE, bind.findViewById(R.id.bindFaceBookBinded).getVisibility());

        bind.findViewById(R.id.bindGoogle).performClick();
        bind.findViewById(R.id.bindFacebook).performClick();
        // Bound entries start no sign-in, so nothing is waiting to be started for a result.
        assertNull(shadowOf(bind).getNextStartedActivityForResult());
        // A new screen shows the bound state from storage alone.
        BindAccountActivity reopened = Robolectric.buildActivity(BindAccountActivity.class).setup().get();
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.bindGoogleBinded).getVisibility());
    }

    @Test
    public void serverErrorAnswersLeaveTheBindScreenUnbound() throws Exception {
        // The server already links g-taken to another account, so this install's bind must be
        // refused.
        ask("/login/bindgoogleplay?accId=other&googleplayid=g-taken");
        BindAccountActivity bind = Robolectric.buildActivity(BindAccountActivity.class).setup().get();
        bindWith(bind, R.id.bindGoogle, "g-taken");
        // reported holds only the reports made since setup installed the wrapper, so index 0 is
        // this refusal, with code 101 and the server's message.
        assertEquals("101 已經綁定到其它賬號，不能再綁定", reported.get(0));

        // This account already has a Facebook id on the server, though not on this install.
        ask("/login/bindfacebook?accId=" + game.getDeviceId_2() + "&facebookid=fb-old");
        bindWith(bind, R.id.bindFacebook, "fb-new");
        assertEquals("101 已經綁定其它賬號,不能再綁定", reported.get(1));

        // Swapping the handler makes the server answer 500 with no body, which the screen reports
        // under 101 as a server error.
        server.removeContext("/login/bindgoogleplay");
        server.createContext("/login/bindgoogleplay", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        bindWith(bind, R.id.bindGoogle, "g-2");
        assertEquals("101 服务器异常", reported.get(2));

        // None of the three failures stores an id or shows a bound marker.
        assertEquals("", PrefsStore.getInstance().getString("google_id", ""));
        assertEquals("", PrefsStore.getInstance().getString("fb_id", ""));
        assertEquals(View.INVISIBLE, bind.findViewById(R.id.bindGoogleBinded).getVisibility());
        assertEquals(View.INVISIBLE, bind.findViewById(R.id.bindFaceBookBinded).getVisibility());
    }

    @Test
    public void switchingTakesTheAccountTheIdIsBoundTo() throws Exception {
        // other-udid gets both ids, so a switch to it can be seen to bring both back.
        ask("/login/bindgoogleplay?accId=other-udid&googleplayid=g-other");
        ask("/login/bindfacebook?accId=other-udid&facebookid=fb-other");
        String ownUdid = game.getDeviceId_2();
        SwitchAccountActivity switchScreen = Robolectric.buildActivity(SwitchAccountActivity.class).setup().get();

        bindWith(switchScreen, R.id.switchFacebook, "fb-nowhere");
        // An id bound nowhere is refused with 103 and leaves this install's udid as it was.
        assertEquals("103 賬號未綁定", reported.get(0));
        assertEquals(ownUdid, PrefsStore.getInstance().getString("udid", ""));

        bindWith(switchScreen, R.id.switchGoogle, "g-other");
        // Switching copies the account's udid and both its ids into storage, and the last line the
        // game receives is a login with the new udid.
        assertEquals("other-udid", PrefsStore.getInstance().getString("udid", ""));
        assertEquals("g-other", PrefsStore.getInstance().getString("google_id", ""));
        assertEquals("fb-other", PrefsStore.getInstance().getString("fb_id", ""));
        assertEquals("sdkEventCallBack loginsuccess;other-udid", logs("game").get(logs("game").size() - 1));
        assertEquals("other-udid", game.getDeviceId_2());

        bindWith(switchScreen, R.id.switchGoogle, "g-other");
        // Switching to the account already in use is refused with 103.
        assertEquals("103 相同賬號", reported.get(reported.size() - 1));
    }

    /** Taps the entry, signs in with id on the stand-in and waits for the server's answer. */
    private void bindWith(Activity screen, int entry, String id) throws InterruptedException {
        // Counting first makes the wait end on this action's report, not on an earlier one.
        final int before = reported.size();
        screen.findViewById(entry).performClick();
        signIn(screen, id);
        waitUntil(() -> reported.size() > before);
    }

    private static <T extends Activity> T open(Class<T> screen, Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails with both class names when a tap opened a different screen.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Sets up the server's accounts as another install would. */
    private static void ask(String path) throws Exception {
        try (InputStream answer = new URL(ServerUrl.getServerUrl() + path).openStream()) {
            // Seeding must succeed: an answer starting with err means the server refused it.
            assertFalse(new String(answer.readAllBytes(), StandardCharsets.UTF_8).startsWith("err"));
        }
    }
}
