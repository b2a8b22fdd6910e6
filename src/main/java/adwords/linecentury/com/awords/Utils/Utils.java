/*
 * Wraps the default SharedPreferences in typed reads and writes behind a lazily created singleton.
 * Each call takes a Context and looks the preferences up again, so no Context is held between
 * calls.
 */
package adwords.linecentury.com.awords.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's settings, kept in the default SharedPreferences.
 */
public class Utils {
    private static Utils instance;

    private Utils() {
    }

    public static Utils getInstance() {
        // Created on first use. The object keeps no state of its own, so the single instance only
        // gives callers one shared entry point.
        if (instance == null)
            instance = new Utils();
        return instance;
    }

    private SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Returns "" when the key was never saved.
     */
    public String readFromPreferences(Context context, String key) {
        return getPreferences(context).getString(key, "");
    }

    public boolean readFromPreferencesBoolean(Context context, String key, boolean defaultValue) {
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    public int readFromPreferencesInt(Context context, String key, int defaultValue) {
        return getPreferences(context).getInt(key, defaultValue);
    }

    public void saveToPreferences(Context context, String key, String value) {
        // apply() updates memory at once and saves to disk in the background, so a read right
        // after already sees the new value.
        getPreferences(context).edit().putString(key, value).apply();
    }

    public void saveToPreferences(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public void saveToPreferences(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }
}
