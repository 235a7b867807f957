// Stand-in for the Audience Network ad SDK, which is not rebuilt here: only the member the app
// calls.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    /**
     * There is no ad network to reach, so there is nothing to set up.
     */
    public static void initialize(Context context) {
    }
}
