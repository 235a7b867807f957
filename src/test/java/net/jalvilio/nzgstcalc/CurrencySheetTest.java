/*
 * Shows the currency bottom sheet over the running activity with two currencies and NZD selected.
 * It checks each row's code, name and selection state, then recreates the activity so the system
 * rebuilds the sheet.
 */
package net.jalvilio.nzgstcalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.calculator.CurrencySheet;
import app.model.Currency;

import java.util.ArrayList;

import org.junit.Test;

public class CurrencySheetTest extends AppTestBase {

    @Test
    public void listsTheGivenCurrenciesWithTheSelectedOneMarked() {
        start();
        ArrayList<Currency> currencies = new ArrayList<>();
        currencies.add(new Currency("AUD", "Australian dollar"));
        currencies.add(new Currency("NZD", "New Zealand dollar"));
        CurrencySheet sheet = new CurrencySheet(new CurrencySheet.Listener() {
        }, currencies, "NZD");
        sheet.show(this.activity.getSupportFragmentManager(), "currency");
        shown();

        RecyclerView list = sheet.getView().findViewById(R.id.rvCurrencies);
        list.measure(0, 0);
        // Measuring and laying out the list creates its row view holders, which the lookups by
        // position need.
        list.layout(0, 0, 720, 1280);
        assertEquals(2, list.getAdapter().getItemCount());
        View aud = list.findViewHolderForAdapterPosition(0).itemView;
        View nzd = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("AUD", ((TextView) aud.findViewById(R.id.currencyCode)).getText().toString());
        assertEquals("New Zealand dollar", ((TextView) nzd.findViewById(R.id.currencyName)).getText().toString());
        assertFalse(aud.isSelected());
        assertTrue(nzd.isSelected());

        // the system builds the sheet again, with no arguments, when the screen is recreated
        this.activity.recreate();
        // No assertion follows: the test passes as long as restoring the sheet in the new activity
        // throws nothing.
        shown();
    }
}
