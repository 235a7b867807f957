package app.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class UserPrefs {
    public static UserPrefs instance;
    public SharedPreferences prefs;

    public UserPrefs(Context context) {
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Lazy and not synchronized; keeping the application context avoids holding onto an Activity.
     */
    public static UserPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new UserPrefs(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns 0 when no update time has been stored.
     */
    public long getCurrencyLastUpdate() {
        return this.prefs.getLong("currency_last_update", 0);
    }

    /**
     * AdManager's constructor writes this flag; it reads false when never stored.
     */
    public boolean isAdFreeUser() {
        return this.prefs.getBoolean("ad_free_user", false);
    }

    public boolean isProUser() {
        return this.prefs.getBoolean("pro_user", false);
    }
}
