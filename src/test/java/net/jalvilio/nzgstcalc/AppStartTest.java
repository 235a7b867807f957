package net.jalvilio.nzgstcalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.calculator.GstCalculatorFragment;
import app.calculator.SettingsFragment;
import app.calculator.UnitConverterFragment;

import net.jalvilio.nzgstcalc.activity.MainActivity;
import net.jalvilio.nzgstcalc.app.AppController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    static Fragment shown(MainActivity activity) {
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }

    @Test
    public void startsOnTheCalculatorWithToolbarAndNavigation() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(RuntimeEnvironment.getApplication() instanceof AppController);
        assertNotNull(activity.getSupportActionBar());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.navigation).getVisibility());
        assertTrue(shown(activity) instanceof GstCalculatorFragment);
        assertNotNull(activity.findViewById(R.id.addgst18));
    }

    @Test
    public void eachNavigationItemShowsItsScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView navigation = activity.findViewById(R.id.navigation);

        navigation.setSelectedItemId(R.id.converter);
        assertTrue(shown(activity) instanceof UnitConverterFragment);
        navigation.setSelectedItemId(R.id.settings);
        assertTrue(shown(activity) instanceof SettingsFragment);
        navigation.setSelectedItemId(R.id.calculator);
        assertTrue(shown(activity) instanceof GstCalculatorFragment);
    }
}
