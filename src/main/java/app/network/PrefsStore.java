/*
 * Stores string settings in the private SharedPreferences file PERMANENT. init must run once with
 * a Context before any use: getInstance returns only what init created and gives null before that.
 * putString commits synchronously, so the value is written when it returns.
 */
package app.network;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {

    private static volatile PrefsStore sInstance = null;
    private static SharedPreferences mSharedPref;
    private static String mPreferenceName = "PERMANENT";
    private static SharedPreferences.Editor mEditor;

    private PrefsStore() {}

    public static PrefsStore getInstance() {
        return sInstance;
    }

    public static void init(Context context) {
        if (sInstance == null) {
            synchronized (PrefsStore.class) {
                if (sInstance == null) {
                    sInstance = new PrefsStore();
                    mSharedPref = context.getSharedPreferences(mPreferenceName, Context.MODE_PRIVATE);
                    mEditor = mSharedPref.edit();
                }
            }
        }
    }

    public String getString(String key, String value) {
        return mSharedPref.getString(key, value);
    }

    public void putString(String key, String value) {
        mEditor.putString(key, value).commit();
    }
}
