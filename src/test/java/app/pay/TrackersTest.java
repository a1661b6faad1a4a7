/*
 * Robolectric tests that the game's role, custom and purchase hooks reach each analytics service.
 * Each test starts the game fresh, calls one hook and reads back the lines logged under the
 * analytics tag, each holding the service, the event name and key=value pairs.
 */
package app.pay;

import static app.GameTestSupport.logs;
import static app.GameTestSupport.startGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TrackersTest {

    @Test
    public void createRoleStoresTheTimeAndTracksTheRole() throws Exception {
        AppActivity game = startGame();
        // Seconds are used because the stored create time is an int of epoch seconds.
        long before = System.currentTimeMillis() / 1000;
        game.nativeRoleEvent(0, "5", "r1", 1, "S5", "Hero", 0);

        // The key joins role id, CreateTime and server id: r1CreateTime5 for role r1 on server 5.
        int created = game.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE).getInt("r1CreateTime5", 0);
        assertTrue(created >= before && created <= System.currentTimeMillis() / 1000);
        List<String> events = logs("analytics");
        // frequency checks that registration is sent exactly once, not just that it is present.
        assertEquals(1, Collections.frequency(events, "facebook complete_registration server_id=5 role_id=r1"));
        assertTrue(events.contains("appsflyer af_create_role role_name=Hero server_id=5 role_id=r1"));
        assertTrue(events.contains("firebase create_role server_id=5 role_id=r1"));
    }

    @Test
    public void enterGameAndLevelUpAreTracked() throws Exception {
        AppActivity game = startGame();
        game.nativeRoleEvent(1, "5", "r1", 19, "S5", "Hero", 0);
        List<String> events = logs("analytics");
        assertTrue(events.contains("facebook login server_id=5 role_id=r1"));
        assertTrue(events.contains("appsflyer af_server_selected role_name=Hero server_id=5 role_id=r1"));
        assertTrue(events.contains("firebase login server_id=5 role_id=r1"));

        game.nativeRoleEvent(2, "5", "r1", 20, "S5", "Hero", 0);
        events = logs("analytics");
        assertTrue(events.contains("facebook level_achieved level=20"));
        assertTrue(events.contains("appsflyer af_level_achieved role_name=Hero level=20"));
        assertTrue(events.contains("firebase level_up level=20"));
        // role_level=19 shows the stored level is still the one from entering the game when the
        // level-up is sent.
        assertTrue(events.contains("rolestats level level=20 role_name=Hero server_id=5 role_level=19"));
        // Level 20 also gets an AppsFlyer event named after it; level 30 below does not.
        assertTrue(events.contains("appsflyer af_level_20 role_name=Hero value=20"));

        game.nativeRoleEvent(2, "5", "r1", 30, "S5", "Hero", 0);
        events = logs("analytics");
        assertTrue(events.contains("firebase level_up level=30"));
        assertFalse(events.toString().contains("af_level_30"));
    }

    @Test
    public void customEventIsTracked() throws Exception {
        AppActivity game = startGame();
        game.trackCustomEvent("shop", "open");

        List<String> events = logs("analytics");
        assertTrue(events.contains("facebook custom_event category=shop action=open"));
        // AppsFlyer takes the category as the event name and the action as the value; with no role
        // event first, role_name is 0.
        assertTrue(events.contains("appsflyer shop role_name=0 value=open"));
        assertTrue(events.contains("firebase custom_event category=shop action=open"));
    }

    @Test
    public void purchaseIsTrackedInCurrencyUnits() throws Exception {
        AppActivity game = startGame();
        // 499 is in cents: 499 / 100 gives the 4.99 expected as revenue.
        game.sdkTrackPurchase("gem", "o1", "USD", 499);

        assertTrue(logs("analytics").contains(
                "appsflyer af_purchase af_revenue=4.99 af_currency=USD af_order_id=o1 af_content_id=gem role_name=0"));
    }
}
