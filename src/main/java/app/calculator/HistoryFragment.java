package app.calculator;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.adapter.HistoryAdapter;
import app.database.HistoryDatabase;
import app.util.Utils;

import net.jalvilio.nzgstcalc.R;

public class HistoryFragment extends Fragment {
    public HistoryAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            arguments.getString("param1");
            getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        // Each view creation stores a new HistoryDatabase in a static field and replaces any
        // earlier one.
        Utils.historyDatabase = new HistoryDatabase(getContext());
        // The adapter must be built from the inflated view before its static recyclerView is used
        // and the history is loaded.
        this.adapter = new HistoryAdapter(view);
        HistoryAdapter.recyclerView.setAdapter(this.adapter);
        HistoryAdapter.loadHistory();
        return view;
    }
}
