package app.calculator;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.adapter.HistoryAdapter;
import app.database.HistoryDatabase;

import net.jalvilio.nzgstcalc.R;

public class HistoryFragment extends Fragment {
    public HistoryAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = this.f;
        if (arguments != null) {
            arguments.getString("param1");
            this.f.getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        // Each view creation stores a new HistoryDatabase in a static field and replaces any
        // earlier one.
        e.c.a.b.a.a_4 = new HistoryDatabase(k());
        // The adapter must be built from the inflated view before its static recyclerView is used
        // and the history is loaded.
        this.adapter = new HistoryAdapter(view);
        HistoryAdapter.recyclerView.setAdapter(this.adapter);
        HistoryAdapter.loadHistory();
        return view;
    }
}
