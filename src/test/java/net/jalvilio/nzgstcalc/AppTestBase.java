/*
 * Runs MainActivity under Robolectric and gives screen tests helpers that press views, read text,
 * read the clipboard and search the window for a string. Each helper that acts or looks drains the
 * main looper, so posted work such as fragment transactions has run before the next step. A test
 * must call start() before the view helpers, since they all act on the activity it stores.
 */
package net.jalvilio.nzgstcalc;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.ads.AdManager;
import app.ads.UserPrefs;
import app.util.Utils;

import net.jalvilio.nzgstcalc.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as its manifest does and works its screens as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected MainActivity activity;
    /**
     * Holds every controller built by start(), even several in one test, so each can be torn down
     * afterwards.
     */
    private final List<ActivityController<MainActivity>> started = new ArrayList<>();

    @Before
    public void forgetSingletons() {
        // The app's singletons would outlive the application of the test before.
        AdManager.instance = null;
        UserPrefs.instance = null;
        Utils.historyDatabase = null;
    }

    @After
    public void destroyActivities() {
        // A live activity of an earlier test would be recreated by the next theme change.
        for (ActivityController<MainActivity> controller : this.started) {
            // Activities that are already destroyed are skipped; only live ones go through pause,
            // stop and destroy.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }

    /**
     * Lets a test preset or read setting keys before or after the app uses them, such as the theme
     * flag.
     */
    protected static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * setup() takes the activity through create, start, resume and visible, and the drain lets the
     * work it posted finish. Each call starts a new activity, which becomes the one the helpers
     * use.
     */
    protected MainActivity start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        this.started.add(controller);
        this.activity = controller.get();
        ShadowLooper.idleMainLooper();
        return this.activity;
    }

    /**
     * Draining first commits a fragment that was just requested before the frame layout is
     * searched; the result is null if that layout holds no fragment.
     */
    protected Fragment shown() {
        ShadowLooper.idleMainLooper();
        return this.activity.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }

    /**
     * Clicks run in the order given, with a drain after each, so one key's effect is on screen
     * before the next key is pressed.
     */
    protected void click(int... ids) {
        for (int id : ids) {
            this.activity.findViewById(id).performClick();
            ShadowLooper.idleMainLooper();
        }
    }

    protected String text(int id) {
        return ((TextView) this.activity.findViewById(id)).getText().toString();
    }

    protected String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) this.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /**
     * Whether a view on the screen, a snackbar's among them, shows this text.
     */
    protected boolean showsText(String text) {
        ShadowLooper.idleMainLooper();
        return showsText(this.activity.getWindow().getDecorView(), text);
    }

    /**
     * Walks the view tree depth first. A TextView matches only on its whole text, and the search
     * stops at the first match.
     */
    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
