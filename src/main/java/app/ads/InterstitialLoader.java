package app.ads;

/**
 * Wraps an interstitial load in a Runnable; manager.interstitial is read only when run, and is
 * gone when the screen that created it was destroyed first.
 */
public final class InterstitialLoader implements Runnable {
    public final AdManager manager;

    public InterstitialLoader(AdManager adManager) {
        this.manager = adManager;
    }

    @Override
    public final void run() {
        if (this.manager.interstitial != null) {
            this.manager.interstitial.load();
        }
    }
}
