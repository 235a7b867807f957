/*
 * Checks the app's ads when the user leaves by pressing back and on the converter screen, with
 * Robolectric's shadow looper driving time. A new user first gets a press-again toast, then the
 * day's full-screen ad with a dialog whose button starts an ad-free day. A user already inside
 * that day, or a pro user, sees no ad.
 */
package net.jalvilio.nzgstcalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mopub.mobileads.MoPubView;

import app.ads.AdManager;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class AdsExitTest extends AppTestBase {

    /**
     * Idling the main looper runs whatever the back press posted before the test asserts.
     */
    private void back() {
        this.activity.onBackPressed();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theDaysFullScreenAdOnExitThenAnAdFreeDay() {
        start();
        back();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(this.activity.isFinishing());

        // 1.6 s of looper time lets the full-screen ad report ready, so the next back is expected
        // to stop on the ad's dialog rather than finish.
        ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
        assertTrue(this.activity.adManager.interstitial.isReady());
        back();
        assertFalse(this.activity.isFinishing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Only 1 Fullscreen ad in a day.\nPromise!",
                ((TextView) dialog.findViewById(R.id.text_dialog)).getText().toString());

        // The tap must store a start time that counts as the limit reached and that a newly built
        // AdManager reads as an ad-free user.
        dialog.findViewById(R.id.btn_dialog).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(prefs().getLong("ad_free_start_time", 0) > 0);
        assertTrue(this.activity.adManager.adPolicy.isLimitReached());
        assertTrue(new AdManager(this.activity).userPrefs.isAdFreeUser());

        // With the day's ad spent, two back presses close the activity.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        back();
        back();
        assertTrue(this.activity.isFinishing());
    }

    @Test
    public void anAdFreeUserExitsWithoutAnAd() {
        // Stored before start, so the activity starts inside an ad-free day and never creates the
        // full-screen ad.
        prefs().edit().putLong("ad_free_start_time", System.currentTimeMillis()).commit();
        start();
        assertNull(this.activity.adManager.interstitial);
        back();
        back();
        assertTrue(this.activity.isFinishing());
    }

    @Test
    public void theConverterShowsABannerToANewUser() {
        start();
        ((BottomNavigationView) this.activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.converter);
        shown();
        View banner = this.activity.findViewById(R.id.mopub_adview);
        // The banner stays hidden until 1.6 s of looper time have passed.
        assertEquals(View.GONE, banner.getVisibility());
        ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void aProUserGetsNoBanner() {
        prefs().edit().putBoolean("pro_user", true).commit();
        start();
        ((BottomNavigationView) this.activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.converter);
        shown();
        ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
        MoPubView banner = this.activity.findViewById(R.id.mopub_adview);
        // For a pro user the whole container is hidden, the banner has no listener, and the main
        // layout's four margins sum to 0.
        assertEquals(View.GONE, this.activity.findViewById(R.id.adContainer).getVisibility());
        assertNull(banner.getBannerAdListener());
        ViewGroup.MarginLayoutParams margins =
                (ViewGroup.MarginLayoutParams) this.activity.findViewById(R.id.ll_main).getLayoutParams();
        assertEquals(0, margins.leftMargin + margins.topMargin + margins.rightMargin + margins.bottomMargin);
    }
}
