/*
 * Drives the game under Robolectric. It starts the game from the launch intent on a fresh install,
 * answers the sign-in screen the game opened and hands the result back, and reads logged lines by
 * tag. It also clicks dialog buttons and waits for network answers, idling the main looper so that
 * work posted there runs before the assertions.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.cocos2dx.cpp.AppActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.network.PrefsStore;
import signin.SignInActivity;

/** Starts the game as Android does and plays the user on the sign-in stand-in. */
public class GameTestSupport {

    /**
     * A fresh install: Robolectric keeps statics between tests, so PrefsStore is made anew. The
     * game's window gets focus, as the shown window does on a device.
     */
    public static AppActivity startGame() throws Exception {
        Field instance = PrefsStore.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        // Clearing the private static by reflection makes the next init build a new store instead
        // of reusing the last test's one.
        instance.set(null, null);
        PrefsStore.init(RuntimeEnvironment.getApplication());
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(AppActivity.class, launch).setup().windowFocusChanged(true).get();
    }

    /** Answers the sign-in screen that from started: enters id, or backs out when id is null. */
    public static void signIn(Activity from, String id) {
        // A sign-in must already have been started for a result from this activity; otherwise
        // started is null and the next line throws.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        SignInActivity screen = Robolectric.buildActivity(SignInActivity.class, started.intent).setup().get();
        if (id == null) {
            // Backing out leaves the screen's result as cancelled, with no account.
            screen.onBackPressed();
        } else {
            ((EditText) screen.findViewById(android.R.id.edit)).setText(id);
            screen.findViewById(android.R.id.button1).performClick();
        }
        // Passing the screen's result code and intent back runs the starting activity's
        // onActivityResult, as returning from the screen does on a device.
        shadowOf(from).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** The lines logged under tag: "game" is what the game receives, "analytics" the events. */
    public static List<String> logs(String tag) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }

    /** Clicks a dialog's button; the dialog hands the click on through the main looper. */
    public static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done holds, for answers that come back from the network. */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // The loop runs at most 200 rounds of 25 ms, about five seconds, before giving up.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The condition is checked again so that an answer arriving during the last round still
        // counts.
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }
}
