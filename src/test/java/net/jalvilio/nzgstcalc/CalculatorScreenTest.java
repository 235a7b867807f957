/*
 * Drives the GST calculator screen through its keys and checks its display, result rows, history
 * table, clipboard, share intents, theme and permission messages. Each test starts an activity,
 * presses buttons by id and reads the results back as text. One test calls the expression
 * evaluator directly, with no screen.
 */
package net.jalvilio.nzgstcalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import app.ads.Calculator;
import app.calculator.GstCalculatorFragment;
import app.database.HistoryDatabase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class CalculatorScreenTest extends AppTestBase {

    @Test
    public void keypadShowsTheExpressionItsPreviewAndResult() {
        start();
        // While the expression is unfinished, displayRes2 previews its value, so 12+3 shows 15
        // before equals moves the result into the display.
        click(R.id.one, R.id.two, R.id.plus, R.id.three);
        assertEquals("12+3", text(R.id.display));
        assertEquals("15", text(R.id.displayRes2));
        assertTrue(this.activity.findViewById(R.id.displayRes2).isShown());
        click(R.id.equal);
        assertEquals("15", text(R.id.display));

        click(R.id.ac);
        assertEquals("", text(R.id.display));
        // 200−10% gives 180, so the percent is taken of the number before the operator: 10% of 200
        // is 20, and 200 − 20 = 180.
        click(R.id.two, R.id.double_zero, R.id.minus, R.id.one, R.id.zero, R.id.percent, R.id.equal);
        assertEquals("180", text(R.id.display));

        // cancel deletes only the last character, so 12+ goes back to 12.
        click(R.id.ac, R.id.one, R.id.two, R.id.plus, R.id.cancel);
        assertEquals("12", text(R.id.display));

        // An expression that ends in an operator gives a message instead of a result.
        click(R.id.ac, R.id.five, R.id.plus, R.id.equal);
        assertTrue(showsText("Please enter correct values"));

        // a second operator in a row replaces the first, in the evaluated form too
        click(R.id.ac, R.id.five, R.id.multiply, R.id.three, R.id.plus, R.id.minus, R.id.two, R.id.equal);
        assertEquals("13", text(R.id.display));
    }

    @Test
    public void displayGroupsNumbersAndColoursOperators() {
        start();
        click(R.id.one, R.id.two, R.id.three, R.id.four, R.id.dot, R.id.five, R.id.six, R.id.seven,
                R.id.eight, R.id.multiply, R.id.nine);
        TextView display = this.activity.findViewById(R.id.display);
        // Only the integer part gets a thousands separator; the digits after the point stay
        // ungrouped.
        assertEquals("1,234.5678×9", display.getText().toString());
        ForegroundColorSpan[] spans = ((Spanned) display.getText()).getSpans(0, display.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        // The one colour span starts at index 10, the × that follows the ten characters of
        // 1,234.5678, so the digits before the operator stay uncoloured.
        assertEquals(10, ((Spanned) display.getText()).getSpanStart(spans[0]));
    }

    @Test
    public void addsAndRemovesGstAndSavesEachStep() {
        start();
        // 100 with the 15% key gives GST 15.00 and a total of 115.00, and the step is saved as one
        // row of the history table.
        click(R.id.one, R.id.double_zero, R.id.addgst18);
        assertEquals("GST [15.0%]", text(R.id.displayResLabel1));
        assertEquals("+15.00", text(R.id.displayRes1));
        assertEquals("Total", text(R.id.displayResLabel2));
        assertEquals("115.00", text(R.id.displayRes2));
        assertEquals(1, DatabaseUtils.queryNumEntries(
                new HistoryDatabase(this.activity).getReadableDatabase(), "historyTable"));

        // Removing the rate from 115 divides by 1.15: 115 / 1.15 = 100, so the GST shows as
        // −15.00.
        click(R.id.one, R.id.one, R.id.five, R.id.subgst18);
        assertEquals("-15.00", text(R.id.displayRes1));
        assertEquals("100.00", text(R.id.displayRes2));

        // an amount edited after a step is the one taxed next
        click(R.id.cancel, R.id.addgst18);
        // cancel turns 115 into 11, and adding 15% then gives 11 × 1.15 = 12.65.
        assertEquals("12.65", text(R.id.displayRes2));

        // With the display cleared there is no amount, so a rate key shows an error message
        // instead of a result.
        click(R.id.ac, R.id.addgst5);
        assertTrue(showsText(this.activity.getString(R.string.gst_err_msg1)));
    }

    @Test
    public void copiesAndSharesTheResult() {
        start();
        click(R.id.copy);
        // Copy with nothing calculated only shows a toast. Share still opens, with a fixed
        // invitation text in the chooser's EXTRA_INTENT.
        assertEquals(this.activity.getString(R.string.toast_no_results_to_copy), ShadowToast.getTextOfLatestToast());
        click(R.id.share);
        Intent invitation = shadowOf(this.activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(invitation.getStringExtra(Intent.EXTRA_TEXT).startsWith("Hey Fella!"));

        click(R.id.one, R.id.double_zero, R.id.addgst18, R.id.copy);
        String copied = clipboard();
        // The copied text lists the typed amount, the GST line with its sign and the total; the
        // check covers only this prefix.
        assertTrue(copied.startsWith("Amount: 100\nTotal GST [15.0%]: +15.00\nNet Amount: 115.00\n"));

        click(R.id.share);
        Intent chooser = shadowOf(this.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Once there is a result, share sends exactly the text that copy put on the clipboard, as
        // an ACTION_SEND wrapped in a chooser.
        assertEquals(copied, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void startAppliesTheSavedThemeAndModeFlipsIt() {
        // commit() writes at once, so the flag is stored before the application's onCreate reads
        // it and sets the night mode.
        prefs().edit().putBoolean("pref_theme", true).commit();
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        start();
        // The mode key turns the stored flag off and switches the default night mode from the YES
        // set at startup to NO.
        click(R.id.mode);
        assertFalse(prefs().getBoolean("pref_theme", true));
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void evaluatesItsOwnFunctions() {
        Calculator calculator = new Calculator();
        // Each result is parsed from the returned string with a delta of 0, so the values must be
        // exact: 4, 120, 3, 10, 20 and 1.5 for the inputs given.
        assertEquals(4, Double.parseDouble(calculator.evaluate("", "sqrt(16)")), 0);
        assertEquals(120, Double.parseDouble(calculator.evaluate("", "!(5)")), 0);
        assertEquals(3, Double.parseDouble(calculator.evaluate("", "crt(27)")), 0);
        assertEquals(10, Double.parseDouble(calculator.evaluate("", "comb(5,2)")), 0);
        assertEquals(20, Double.parseDouble(calculator.evaluate("", "permu(5,2)")), 0);
        assertEquals(1.5, Double.parseDouble(calculator.evaluate("", "max(1,1.5)")), 0);
    }

    @Test
    public void permissionResultShowsItsMessages() {
        start();
        GstCalculatorFragment fragment = (GstCalculatorFragment) shown();
        // The two calls use the same code and permission name and differ only in the grant result,
        // which alone selects the message here.
        fragment.onRequestPermissionsResult(0, new String[]{"write"}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(showsText("Write permission was granted. Screenshot captured."));
        fragment.onRequestPermissionsResult(0, new String[]{"write"}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(showsText("Write permission request was denied."));
    }
}
