package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

/**
 * Stand-in for the Cocos2d-x engine's activity, which cannot be had here: a plain Activity without
 * the game's view. As the engine does, it hands every activity result on to the listeners added
 * through Cocos2dxHelper.addOnActivityResultListener.
 */
public abstract class Cocos2dxActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The engine runs Cocos2dxHelper.init(this) here; this stub only sets the context.
        Cocos2dxHelper.sContext = getApplicationContext();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (PreferenceManager.OnActivityResultListener listener : Cocos2dxHelper.sOnActivityResultListeners) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }
}
