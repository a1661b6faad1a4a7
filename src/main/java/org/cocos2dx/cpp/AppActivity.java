package org.cocos2dx.cpp;

import org.cocos2dx.lib.GameActivity;

/** The launcher activity. In a shipped game this is the game's own activity. */
public class AppActivity extends GameActivity {
}
