/*
 * Reads and writes single values in the app's private preferences file "RC". Every getDefault call
 * builds a new wrapper, but all of them reach the same file.
 */
package main.activity.test.com.RC.wxapi.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The saved session: one preferences file of the app.
 */
public class SharedPreferencesHelper {

    private final SharedPreferences preferences;

    private SharedPreferencesHelper(Context context) {
        // Using the application context keeps the wrapper from holding a screen.
        preferences = context.getApplicationContext().getSharedPreferences("RC", Context.MODE_PRIVATE);
    }

    public static SharedPreferencesHelper getDefault(Context context) {
        return new SharedPreferencesHelper(context);
    }

    public String getStringValue(String key) {
        // Absent keys read as null, 0 or false, so a stored 0 or false looks the same as a key
        // that was never written.
        return preferences.getString(key, null);
    }

    public void putStringValue(String key, String value) {
        // commit writes to disk on the calling thread, and its success result is ignored. Each put
        // is its own separate commit.
        preferences.edit().putString(key, value).commit();
    }

    public int getIntValue(String key) {
        return preferences.getInt(key, 0);
    }

    public void putIntValue(String key, int value) {
        preferences.edit().putInt(key, value).commit();
    }

    public boolean getBooleanValue(String key) {
        return preferences.getBoolean(key, false);
    }

    public void putBooleanValue(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }
}
