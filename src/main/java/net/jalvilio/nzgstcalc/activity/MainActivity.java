/*
 * Hosts the app's screens in a single frame switched by a bottom navigation bar, and sets up one
 * full-screen ad when the ad policy allows it. onCreate creates the interstitial on the shared
 * AdManager, attaches a listener and schedules its load. Back navigation uses a press-twice
 * pattern driven by exitPending, which both the ad listener and onBackPressed write. A second back
 * press within two seconds either shows the ready ad or finishes the activity. onDestroy releases
 * the interstitial held by the manager.
 */
package net.jalvilio.nzgstcalc.activity;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import app.core.common.listener.DialogButtonListener;
import app.core.common.listener.NavigationItemListener;
import app.ads.AdManager;
import app.ads.FontCache;
import app.ads.InterstitialLoader;

import net.jalvilio.nzgstcalc.R;

public class MainActivity extends AppCompatActivity {

    /**
     * Obtained through AdManager.getInstance, so the interstitial and ad policy it carries are
     * shared beyond this activity.
     */
    public AdManager adManager;
    /**
     * True while a back press with an empty back stack may exit. It is set by a back press or an
     * ad click, and cleared two seconds after each such back press.
     */
    public Boolean exitPending = false;
    public BottomNavigationView bottomNavigation;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE);
        this.setContentView(R.layout.activity_main);
        this.setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        MoPubInterstitial.InterstitialAdListener listener = new MoPubInterstitial.InterstitialAdListener() {

            @Override
            public void onInterstitialLoaded(MoPubInterstitial interstitial) {
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
            }

            @Override
            public void onInterstitialShown(MoPubInterstitial interstitial) {
            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial interstitial) {
                // After the user leaves through the ad and returns, the next back press takes the
                // exit branch instead of only showing the toast.
                exitPending = true;
            }

            @Override
            public void onInterstitialDismissed(final MoPubInterstitial interstitial) {
                //create and show Custom alert
                final Dialog dialog = new Dialog(MainActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Back presses and outside touches can't close the dialog, so only its button acts
                // on it.
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.custom_dialog);
                TextView textView = (TextView) dialog.findViewById(R.id.text_dialog);
                textView.setText("Only 1 Fullscreen ad in a day.\nPromise!");

                // Any failure while loading the typeface keeps the dialog text in the default font
                // rather than breaking the dialog.
                try {
                    Typeface tf = FontCache.INSTANCE.getTypeface(MainActivity.this);
                    textView.setTypeface(tf);
                } catch (Exception e) {
                    //will use default font
                }
                Button btn = (Button) dialog.findViewById(R.id.btn_dialog);
                btn.setOnClickListener(new DialogButtonListener(MainActivity.this, dialog));

                dialog.show();
            }
        };
        adManager = AdManager.getInstance(this);
        String adUnitId = adManager.secondaryId;
        // With the ad-free flag set or the daily limit reached, no interstitial is created, and
        // adManager.interstitial stays as it was.
        if (!adManager.adPolicy.isAdFree() && !adManager.adPolicy.isLimitReached()) {
            adManager.interstitial = new MoPubInterstitial(this, adUnitId);
            adManager.interstitial.setInterstitialAdListener(listener);
            // Posts InterstitialLoader on the main thread to run 1600 ms after start-up.
            new Handler(Looper.getMainLooper()).postDelayed(new InterstitialLoader(adManager), 1600L);
        }
        this.bottomNavigation = (BottomNavigationView) this.findViewById(R.id.navigation);
        this.bottomNavigation.setOnNavigationItemSelectedListener(new NavigationItemListener(this));
        // Selecting the item in code also fires the listener, so the calculator screen is the
        // starting one.
        this.bottomNavigation.setSelectedItemId(R.id.calculator);
    }


    public final void showFragment(Fragment fragment) {
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Popping with a null name and the inclusive flag clears every entry. The new fragment
        // then never sits on old ones, and back from any tab goes to the exit logic.
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        transaction.replace(R.id.frame_layout, fragment);
        transaction.commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The manager outlives this screen, so the interstitial that holds the screen goes with it.
        if (adManager.interstitial != null) {
            adManager.interstitial.destroy();
            adManager.interstitial = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        int backStackCount = fragmentManager.getBackStackEntryCount();
        // Stacked fragments are unwound one press at a time before any exit handling.
        if (backStackCount > 0) {
            fragmentManager.popBackStack();
        } else {
            if (this.exitPending) {
                // No interstitial is created for ad-free users or once the day's ad was seen.
                if (adManager.interstitial != null && adManager.interstitial.isReady()) {
                    // Ad-free status and the daily limit are checked again because they can change
                    // after onCreate; when they forbid the ad, back exits as it does without one.
                    if (!adManager.adPolicy.isAdFree() && !adManager.adPolicy.isLimitReached()
                            && adManager.interstitial.isReady()) {
                        adManager.interstitial.show();
                    } else {
                        ExitHandler.onExit();
                        this.finish();
                    }
                } else {
                    ExitHandler.onExit();
                    this.finish();
                }
            }
            // This runs on every press with an empty back stack, including one that just showed
            // the ad or called finish, so the toast appears then too. Example: a press at 0 s sets
            // the flag, a press at 1 s exits, and without the second press the flag clears at 2 s.
            this.exitPending = true;
            Toast.makeText(this, "Press back again to exit", Toast.LENGTH_SHORT).show();
            // The no-argument Handler binds to the current thread's looper, which here is the main
            // thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    MainActivity.this.exitPending = false;
                }
            }, 2000);
        }
    }
}
