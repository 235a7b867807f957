package app.calculator;

import app.adapter.CurrencyAdapter;

/**
 * Selection callback handed to the adapter, tied to the sheet that created it.
 */
public final class CurrencyPickListener implements CurrencyAdapter.SelectionListener {

    public final CurrencySheet sheet;

    public CurrencyPickListener(CurrencySheet sheet) {
        this.sheet = sheet;
    }
}
