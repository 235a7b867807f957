/*
 * Changes settings through the settings screen's preferences, then checks their effect on the
 * calculator: a custom rate on the third button pair, and a cess.
 */
package net.jalvilio.nzgstcalc;

import static org.junit.Assert.assertEquals;

import androidx.preference.EditTextPreference;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.calculator.SettingsFragment;

import org.junit.Test;

public class SettingsTest extends AppTestBase {

    private void set(String key, String value) {
        BottomNavigationView navigation = this.activity.findViewById(R.id.navigation);
        navigation.setSelectedItemId(R.id.settings);
        ((EditTextPreference) ((SettingsFragment) shown()).findPreference(key)).setText(value);
        navigation.setSelectedItemId(R.id.calculator);
        shown();
    }

    @Test
    public void theCustomRateLabelsAndAppliesTheFirstRateButtons() {
        start();
        set("custom_gst", "8");
        assertEquals("+ 8%", text(R.id.addgst3));
        assertEquals("- 8%", text(R.id.subgst3));
        // With a custom rate of 8, 100 gives 108.00.
        click(R.id.one, R.id.double_zero, R.id.addgst3);
        assertEquals("108.00", text(R.id.displayRes2));
    }

    @Test
    public void theCessIsAddedToRatesOfFivePercentAndMore() {
        start();
        set("kfc", "1");
        click(R.id.one, R.id.double_zero, R.id.addgst18);
        // The 1% cess is added to the 15% rate in the label, 16.0%, and to the total: 100 + 15 + 1
        // = 116.00.
        assertEquals("GST [16.0%]", text(R.id.displayResLabel1));
        assertEquals("CESS [1.0%]", text(R.id.kfcLabel));
        assertEquals("1.00", text(R.id.kfcResult));
        assertEquals("116.00", text(R.id.displayRes2));

        // The 3% key on the same amount adds no cess, 0.00, so the total is 103.00.
        click(R.id.addgst3);
        assertEquals("GST [3.0%]", text(R.id.displayResLabel1));
        assertEquals("0.00", text(R.id.kfcResult));
        assertEquals("103.00", text(R.id.displayRes2));
    }
}
