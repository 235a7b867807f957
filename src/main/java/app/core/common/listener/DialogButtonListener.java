package app.core.common.listener;

import android.app.Dialog;
import android.view.View;

import app.ads.UserPrefs;

import net.jalvilio.nzgstcalc.activity.MainActivity;

/**
 * The button of the dialog shown after the day's full-screen ad: it starts the ad-free day that
 * the dialog promises.
 */
public final class DialogButtonListener implements View.OnClickListener {
    public final MainActivity activity;
    public final Dialog dialog;

    public DialogButtonListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // AdManager and AdPolicy count the ad-free 24 hours from this key.
        UserPrefs.getInstance(this.activity).prefs.edit()
                .putLong("ad_free_start_time", System.currentTimeMillis()).apply();
        this.dialog.dismiss();
    }
}
