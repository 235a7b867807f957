/*
 * Maps each bottom navigation item to a newly created screen and hands that screen to the activity
 * to show.
 */
package app.core.common.listener;

import android.view.MenuItem;

import androidx.annotation.NonNull;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.calculator.GstCalculatorFragment;
import app.calculator.SettingsFragment;
import app.calculator.UnitConverterFragment;

import net.jalvilio.nzgstcalc.R;
import net.jalvilio.nzgstcalc.activity.MainActivity;

/**
 * Shows the screen of the selected bottom navigation item.
 */
public final class NavigationItemListener implements BottomNavigationView.OnNavigationItemSelectedListener {
    public final MainActivity activity;

    public NavigationItemListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // An id outside these three cases shows nothing, yet the method still returns true below.
        switch (item.getItemId()) {
            case R.id.calculator:
                // Each tap builds a new fragment, so nothing is kept from the last time this
                // screen was shown.
                this.activity.showFragment(new GstCalculatorFragment());
                break;
            case R.id.converter:
                this.activity.showFragment(new UnitConverterFragment());
                break;
            case R.id.settings:
                this.activity.showFragment(new SettingsFragment());
                break;
        }
        // true moves the selection to the tapped item
        return true;
    }
}
