package app.ads;

/**
 * Wraps an interstitial load in a Runnable; manager.interstitial is read only when run.
 */
public final class InterstitialLoader implements Runnable {
    public final AdManager manager;

    public InterstitialLoader(AdManager adManager) {
        this.manager = adManager;
    }

    @Override
    public final void run() {
        this.manager.interstitial.load();
    }
}
