/*
 * Opens the unit converter through the bottom navigation and checks its conversions, unit
 * reversal, editing, copy and share, and that the chosen conversion type is kept after leaving the
 * screen. Helpers pick a type from the horizontal list, set the from and to spinners by position,
 * and type an amount after clearing. Results are read from the output view as text.
 */
package net.jalvilio.nzgstcalc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Spinner;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.calculator.UnitConverterFragment;
import app.gst.core.adapters.ConversionTypeAdapter;

import net.jalvilio.nzgstcalc.helper.HorizontalListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class ConverterTest extends AppTestBase {

    /**
     * Calls start(), so each call opens the converter in a new activity.
     */
    private UnitConverterFragment openConverter() {
        start();
        ((BottomNavigationView) this.activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.converter);
        return (UnitConverterFragment) shown();
    }

    private void chooseType(int position) {
        HorizontalListView types = this.activity.findViewById(R.id.horizontal_list);
        // The position is also passed as the row id, and no row view is passed.
        types.performItemClick(null, position, position);
        ShadowLooper.idleMainLooper();
    }

    private void units(int from, int to) {
        ((Spinner) this.activity.findViewById(R.id.fromUnit)).setSelection(from);
        ((Spinner) this.activity.findViewById(R.id.toUnit)).setSelection(to);
        // The drain lets the spinners' selection callbacks run before an amount is typed.
        ShadowLooper.idleMainLooper();
    }

    private String convert(int... keys) {
        // Clearing first keeps the last amount from being joined to the new keys.
        click(R.id.ac);
        click(keys);
        return text(R.id.output);
    }

    @Test
    public void convertsLengthAndReverses() {
        openConverter();
        // The default type and units turn 1 into 1000. reverse swaps the units, so the same input
        // reads 0.001 and the from spinner moves to position 1.
        assertEquals("1000", convert(R.id.one));
        click(R.id.reverse);
        assertEquals("0.001", text(R.id.output));
        assertEquals(1, ((Spinner) this.activity.findViewById(R.id.fromUnit)).getSelectedItemPosition());
    }

    @Test
    public void convertsTemperatureByItsFormulas() {
        openConverter();
        chooseType(3);
        units(1, 0);
        assertEquals("100", convert(R.id.two, R.id.one, R.id.two));
        units(0, 7);
        assertEquals("60", convert(R.id.one, R.id.double_zero));
        units(8, 1);
        // No single factor fits this pair: at 4 → 350 one would give 0.5 → 43.75, not 250, so the
        // formula has an offset as well. Pair (1,8) then maps 350 and 250 back to 4 and 0.5.
        assertEquals("350", convert(R.id.four));
        assertEquals("250", convert(R.id.dot, R.id.five));
        units(1, 8);
        assertEquals("4", convert(R.id.three, R.id.five, R.id.zero));
        assertEquals("0.5", convert(R.id.two, R.id.five, R.id.zero));
        units(0, 1);
        // −40 typed with the minus key converts to −40 between units 0 and 1, so a leading minus
        // is read as a negative amount.
        assertEquals("-40", convert(R.id.minus, R.id.four, R.id.zero));
    }

    @Test
    public void convertsFuelThroughTheInverseUnit() {
        openConverter();
        chooseType(6);
        // Type 6 maps x to 100/x in the pairs checked: 20 to 5, 5 to 20, and 8 to 12.5 in both
        // directions of units 0 and 1.
        assertEquals("5", convert(R.id.two, R.id.zero));
        units(1, 0);
        assertEquals("20", convert(R.id.five));
        assertEquals("12.5", convert(R.id.eight));
        units(0, 1);
        assertEquals("12.5", convert(R.id.eight));
        units(2, 1);
        assertEquals("7.840486", convert(R.id.three, R.id.zero));
    }

    @Test
    public void editsCopiesAndSharesTheConversion() {
        openConverter();
        // backspace drops the last digit, and the output follows the shortened input at once.
        click(R.id.one, R.id.two, R.id.backspace);
        assertEquals("1", text(R.id.input));
        assertEquals("1000", text(R.id.output));

        click(R.id.copy);
        // Copy and share give a full sentence with unit names. A long press on the output copies
        // only its number and shows a toast.
        assertEquals("1 Kilometre (km) = 1000 Metre (m)", clipboard());
        click(R.id.share);
        Intent send = shadowOf(this.activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("1 Kilometre (km) = 1000 Metre (m)", send.getStringExtra(Intent.EXTRA_TEXT));

        this.activity.findViewById(R.id.output).performLongClick();
        assertEquals("1000", clipboard());
        assertEquals(this.activity.getString(R.string.toast_copied_clipboard), ShadowToast.getTextOfLatestToast());

        click(R.id.ac);
        assertEquals("", text(R.id.input));
        // Clearing resets the output to 0, and copy then finds nothing to copy.
        assertEquals("0", text(R.id.output));
        click(R.id.copy);
        assertEquals(this.activity.getString(R.string.toast_no_results_to_copy), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void opensOnTheTypeChosenLast() {
        openConverter();
        chooseType(3);
        ((BottomNavigationView) this.activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.calculator);
        shown();
        // This second openConverter starts a new activity, yet it opens on type 3 with its 9
        // units, and the list highlight is on position 3.
        UnitConverterFragment converter = openConverter();
        assertEquals(3, converter.unitGroup.groupId);
        assertEquals(9, converter.unitGroup.units.size());
        HorizontalListView types = this.activity.findViewById(R.id.horizontal_list);
        assertEquals(3, ((ConversionTypeAdapter) types.getAdapter()).selectedPosition);
    }
}
