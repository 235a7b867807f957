// Stand-in for the MoPub ad SDK, which is not rebuilt here: only the members the app calls.
package com.mopub.common;

import android.content.Context;

public class MoPub {
    /**
     * There is no ad server to reach, so initialization finishes at once.
     */
    public static void initializeSdk(Context context, SdkConfiguration configuration,
                                     SdkInitializationListener listener) {
        if (listener != null) {
            listener.onInitializationFinished();
        }
    }
}
