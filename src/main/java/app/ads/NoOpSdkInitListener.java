package app.ads;

import com.mopub.common.SdkInitializationListener;

/**
 * One shared, stateless instance; nothing runs when SDK initialization finishes.
 */
public final class NoOpSdkInitListener implements SdkInitializationListener {
    public static final NoOpSdkInitListener INSTANCE = new NoOpSdkInitListener();

    @Override
    public final void onInitializationFinished() {
    }
}
