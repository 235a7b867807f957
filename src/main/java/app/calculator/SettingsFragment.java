package app.calculator;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

import net.jalvilio.nzgstcalc.R;

/**
 * The custom GST rate and the cess rate, stored in the default preferences that the calculator
 * reads.
 */
public class SettingsFragment extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.preferences, rootKey);
    }
}
