package app.calculator;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.adapter.CurrencyAdapter;
import app.model.Currency;

import java.util.ArrayList;

import net.jalvilio.nzgstcalc.R;

/**
 * Shows the given currency list, with the selected code and listener taken from the constructor.
 */
public class CurrencySheet extends BottomSheetDialogFragment {
    public ArrayList<Currency> items;
    public String selectedCode;
    public CurrencySheet.Listener listener;

    public interface Listener {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.bottom_sheet_currency, container, false);
        // Each sheet builds its own pick listener, so the adapter's selections come back to this
        // instance.
        CurrencyPickListener listener = new CurrencyPickListener(this);
        RecyclerView recyclerView = layout.findViewById(R.id.rvCurrencies);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // A fixed size lets RecyclerView skip a full relayout when the adapter's contents change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(new CurrencyAdapter(getContext(), this.items, this.selectedCode, listener));
        return layout;
    }

    // The system recreates a shown sheet with no arguments; it then lists no currencies.
    public CurrencySheet() {
        this(null, new ArrayList<Currency>(), null);
    }

    public CurrencySheet(CurrencySheet.Listener listener, ArrayList<Currency> items, String selectedCode) {
        this.items = items;
        this.selectedCode = selectedCode;
        this.listener = listener;
    }
}
