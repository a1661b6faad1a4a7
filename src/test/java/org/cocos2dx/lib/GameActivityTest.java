/*
 * Robolectric tests that start AppActivity through GameTestSupport.startGame and check what the
 * game activity does at launch, on a permission answer and on the back key. The checks read static
 * state that outlives a single test: CallbackHolder.callback, PrefsStore's instance and
 * Cocos2dxHelper's listener set. So a test clears the callback before the step whose effect it
 * checks. Dialogs are found with ShadowAlertDialog.getLatestAlertDialog and answered through
 * GameTestSupport.click.
 */
package org.cocos2dx.lib;

import static app.GameTestSupport.click;
import static app.GameTestSupport.startGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.provider.Settings;
import android.view.KeyEvent;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.network.PrefsStore;
import app.pay.GoogleLogin;
import app.sdk.holder.CallbackHolder;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    @Test
    public void startsFromTheLauncherAndInitsTheSdk() throws Exception {
        // Cleared first because the field is static and an earlier test may have left it set; only
        // then does the non-null check below prove that startGame set it.
        CallbackHolder.callback = null;
        AppActivity game = startGame();

        assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);
        assertNotNull(PrefsStore.getInstance());
        assertFalse(game.isFinishing());
        assertNotNull(CallbackHolder.callback);
        // Cocos2dxActivity.onActivityResult hands results only to the listeners in this set, so
        // this shows that activity results will reach GoogleLogin.
        assertTrue(Cocos2dxHelper.sOnActivityResultListeners.contains(GoogleLogin.getInstance().getActivityResultListener()));
    }

    @Test
    public void permissionAnswerShowsDialogOnDenialAndInitsWhenGranted() throws Exception {
        AppActivity game = startGame();

        // -1 is PackageManager.PERMISSION_DENIED; the grant further down passes 0,
        // PERMISSION_GRANTED.
        game.onRequestPermissionsResult(123, new String[]{"android.permission.CAMERA"}, new int[]{-1});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("应用缺少必要权限", shadowOf(dialog).getTitle().toString());
        assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(game).getNextStartedActivity().getAction());

        // Reset so that the check after the grant shows the granted answer sets the callback
        // again.
        CallbackHolder.callback = null;
        game.onRequestPermissionsResult(123, new String[]{"android.permission.CAMERA"}, new int[]{0});
        assertNotNull(CallbackHolder.callback);
    }

    @Test
    public void backKeyAsksBeforeExit() throws Exception {
        AppActivity game = startGame();

        // Only a key-up is sent, so the exit dialog must come from the up event alone.
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are You Sure To Exit", shadowOf(dialog).getMessage().toString());
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        // Cancelling must leave the activity running; only the positive button below finishes it.
        assertFalse(game.isFinishing());

        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // getLatestAlertDialog now returns the second dialog, the one opened by the key-up just
        // above.
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(game.isFinishing());
    }
}
