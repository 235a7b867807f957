/*
 * Checks that the app starts on the calculator with its toolbar and bottom navigation, and that
 * each navigation item switches to its own screen.
 */
package net.jalvilio.nzgstcalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.calculator.GstCalculatorFragment;
import app.calculator.SettingsFragment;
import app.calculator.UnitConverterFragment;

import net.jalvilio.nzgstcalc.app.AppController;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AppStartTest extends AppTestBase {

    @Test
    public void startsOnTheCalculatorWithToolbarAndNavigation() {
        start();

        // The application class comes from the manifest, so this fails if AppController is no
        // longer declared there.
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppController);
        assertNotNull(this.activity.getSupportActionBar());
        assertEquals(View.VISIBLE, this.activity.findViewById(R.id.navigation).getVisibility());
        assertTrue(shown() instanceof GstCalculatorFragment);
    }

    @Test
    public void eachNavigationItemShowsItsScreen() {
        start();
        BottomNavigationView navigation = this.activity.findViewById(R.id.navigation);

        // The sequence ends on the calculator, so returning to the first screen through the
        // navigation is checked too.
        navigation.setSelectedItemId(R.id.converter);
        assertTrue(shown() instanceof UnitConverterFragment);
        navigation.setSelectedItemId(R.id.settings);
        assertTrue(shown() instanceof SettingsFragment);
        navigation.setSelectedItemId(R.id.calculator);
        assertTrue(shown() instanceof GstCalculatorFragment);
    }
}
