package app.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.logging.MoPubLog;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;

import java.util.Calendar;
import java.util.Locale;

import net.jalvilio.nzgstcalc.R;

/**
 * Singleton through getInstance; construction initializes the ad SDK and recomputes the ad-free
 * flag.
 */
public class AdManager {
    public static AdManager instance;
    public MoPubInterstitial interstitial;
    public String secondaryId;
    public String tertiaryId;
    public UserPrefs userPrefs;
    public String appId;
    public AdPolicy adPolicy;

    public AdManager(Context context) {
        this.appId = "YOUR_AD_UNIT_ID_1";
        this.secondaryId = "YOUR_AD_UNIT_ID_2";
        this.tertiaryId = "YOUR_AD_UNIT_ID_3";
        SdkConfiguration.Builder builder = new SdkConfiguration.Builder(appId);
        builder.withLogLevel(MoPubLog.LogLevel.INFO);

        MoPub.initializeSdk(context, builder.build(), NoOpSdkInitListener.INSTANCE);

        UserPrefs userPrefs = UserPrefs.getInstance(context);
        this.userPrefs = userPrefs;
        this.adPolicy = new AdPolicy(userPrefs);
        // A missing start time reads as 0, so the elapsed hours are huge and the user is not
        // ad-free.
        long startTime = userPrefs.prefs.getLong("ad_free_start_time", 0);
        long timeInMillis = Calendar.getInstance(Locale.ENGLISH).getTimeInMillis();
        // Rounds to the nearest hour. Example: 23.6 hours rounds to 24, so ad-free ends after
        // about 23.5 hours.
        long elapsedHours = Math.round((timeInMillis - startTime) / (float) DateUtils.HOUR_IN_MILLIS);
        boolean isAdFree = 24 > elapsedHours;

        // This is rewritten on every construction, which happens once per process through
        // getInstance.
        this.userPrefs.prefs.edit().putBoolean("ad_free_user", isAdFree).apply();
    }

    /**
     * Not synchronized; the first caller's context is used for SDK initialization.
     */
    public static AdManager getInstance(Context context) {
        AdManager adManager;
        if (instance == null) {
            adManager = new AdManager(context);
            instance = adManager;
        }
        adManager = instance;
        return adManager;
    }

    public void loadBanner(RelativeLayout adsLayout, String adId) {
        final MoPubView banner = adsLayout.findViewById(R.id.mopub_adview);
        // Stays hidden until a banner actually loads, and onBannerLoaded then shows it.
        banner.setVisibility(View.GONE);
        // Pro and ad-free users get the view destroyed and no load.
        if (this.userPrefs.isProUser() || this.userPrefs.isAdFreeUser()) {
            banner.destroy();
            return;
        }
        // A listener is attached only if none is set, so an existing one is kept.
        if (banner.getBannerAdListener() == null) {
            banner.setBannerAdListener(new MoPubView.BannerAdListener() {
                @Override
                public void onBannerClicked(MoPubView moPubView) {
                }

                @Override
                public void onBannerCollapsed(MoPubView moPubView) {
                }

                @Override
                public void onBannerExpanded(MoPubView moPubView) {
                }

                @Override
                public void onBannerFailed(MoPubView moPubView, MoPubErrorCode moPubErrorCode) {
                }

                @Override
                public void onBannerLoaded(MoPubView moPubView) {
                    banner.setVisibility(View.VISIBLE);
                }
            });
        }
        banner.setAdUnitId(adId);

        BannerLoader loader = new BannerLoader(this, banner);
        // Runs on the main thread after 1600 ms; BannerLoader checks the user status again at that
        // point.
        new Handler(Looper.getMainLooper()).postDelayed(loader, 1600);
    }
}
