package app.ads;

import com.mopub.mobileads.MoPubView;

public final class BannerLoader implements Runnable {
    public final MoPubView banner;
    public final AdManager manager;

    public BannerLoader(AdManager adManager, MoPubView moPubView) {
        this.manager = adManager;
        this.banner = moPubView;
    }

    @Override
    public final void run() {
        AdManager adManager = this.manager;
        MoPubView moPubView = this.banner;
        // Pro and ad-free status is checked again here, because it can change during the post
        // delay.
        if (!adManager.userPrefs.isProUser() && !adManager.userPrefs.isAdFreeUser()) {
            moPubView.loadAd();
        }
    }
}
