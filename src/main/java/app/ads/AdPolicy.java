package app.ads;

import android.text.format.DateUtils;

/**
 * Decides whether the full-screen ad may be shown, from the user's stored status.
 */
public class AdPolicy {
    public final UserPrefs userPrefs;

    public AdPolicy(UserPrefs userPrefs) {
        this.userPrefs = userPrefs;
    }

    public boolean isAdFree() {
        return this.userPrefs.isProUser() || this.userPrefs.isAdFreeUser();
    }

    /**
     * The day's one full-screen ad was seen: its dialog stored the start of the ad-free day less
     * than 24 hours ago.
     */
    public boolean isLimitReached() {
        long startTime = this.userPrefs.prefs.getLong("ad_free_start_time", 0);
        return System.currentTimeMillis() - startTime < DateUtils.DAY_IN_MILLIS;
    }
}
