// Stand-in for the MoPub ad SDK, which is not rebuilt here: a placeholder full-screen ad that
// loads at once and calls its listener back as the SDK would.
package com.mopub.mobileads;

import android.app.Activity;

public class MoPubInterstitial {
    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    public final Activity activity;
    public final String adUnitId;
    private InterstitialAdListener listener;
    private boolean ready;

    public MoPubInterstitial(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        this.ready = true;
        if (this.listener != null) {
            this.listener.onInterstitialLoaded(this);
        }
    }

    public boolean isReady() {
        return this.ready;
    }

    /**
     * The placeholder is shown and closed at once; a loaded ad is shown only once.
     */
    public boolean show() {
        if (!this.ready) {
            return false;
        }
        this.ready = false;
        if (this.listener != null) {
            this.listener.onInterstitialShown(this);
            this.listener.onInterstitialDismissed(this);
        }
        return true;
    }

    public void destroy() {
        this.listener = null;
        this.ready = false;
    }
}
