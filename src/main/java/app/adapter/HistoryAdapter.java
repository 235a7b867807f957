/*
 * Shows saved calculations, newest first, from historyTable in the history database that Utils
 * holds. The constructor finds the list view and gives it a vertical layout. loadHistory later
 * fills the rows of whichever HistoryAdapter that view shows and asks it to redraw. Each row shows
 * input, wrapped GST rate, GST amount and output, and a tap opens a new calculator screen seeded
 * with that row's values.
 */
package app.adapter;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.calculator.GstCalculatorFragment;
import app.util.Utils;

import java.util.ArrayList;

import net.jalvilio.nzgstcalc.R;
import net.jalvilio.nzgstcalc.activity.MainActivity;

/**
 * Lists the rows of historyTable; a tapped row is shown again on the calculator.
 */
public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {
    /**
     * Static, so loadHistory can reach it without an adapter instance; each new adapter replaces
     * the view that the previous one stored.
     */
    public static RecyclerView recyclerView;
    public ArrayList<ContentValues> rows = new ArrayList<>();

    public HistoryAdapter(View view) {
        recyclerView = view.findViewById(R.id.rvHistory);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(), RecyclerView.VERTICAL, false));
    }

    /**
     * Reads every stored calculation, newest first, into the adapter that recyclerView shows.
     */
    public static void loadHistory() {
        // A HistoryAdapter must already be set on recyclerView, because with none getAdapter
        // returns null and the next line throws.
        HistoryAdapter adapter = (HistoryAdapter) recyclerView.getAdapter();
        adapter.rows.clear();
        // Null columns select all of them, sorted by id descending; try-with-resources closes the
        // cursor even if copying a row fails.
        try (Cursor cursor = Utils.historyDatabase.getReadableDatabase()
                .query("historyTable", null, null, null, null, null, "id DESC")) {
            while (cursor.moveToNext()) {
                ContentValues row = new ContentValues();
                // Copies every column under its own name, which is why onBindViewHolder can read
                // input, gst, gstamt and output by key.
                DatabaseUtils.cursorRowToContentValues(cursor, row);
                adapter.rows.add(row);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final ContentValues row = this.rows.get(position);
        final View itemView = holder.itemView;
        // The stored rate sits between two string resources, and this wrapped text, not the raw
        // value, is also what a tap passes on as gst.
        final String gst = itemView.getContext().getString(R.string.fmtGSTStart) + row.getAsString("gst")
                + itemView.getContext().getString(R.string.fmtClose);
        holder.input.setText(row.getAsString("input"));
        holder.gst.setText(gst);
        holder.gstAmount.setText(row.getAsString("gstamt"));
        holder.output.setText(row.getAsString("output"));
        // row and gst are final captures, so this listener keeps this row's values; rebinding the
        // holder to another position sets a new listener.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keys GstCalculatorFragment.onCreate reads: it works the step out again.
                Bundle arguments = new Bundle();
                arguments.putString("in", row.getAsString("input"));
                arguments.putString("out", row.getAsString("output"));
                arguments.putString("gst", gst);
                GstCalculatorFragment fragment = new GstCalculatorFragment();
                fragment.setArguments(arguments);
                ((MainActivity) itemView.getContext()).showFragment(fragment);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.rows.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView input, gst, gstAmount, output;

        public ViewHolder(View view) {
            super(view);
            this.input = view.findViewById(R.id.historyInput);
            this.gst = view.findViewById(R.id.historyGst);
            this.gstAmount = view.findViewById(R.id.historyGstAmount);
            this.output = view.findViewById(R.id.historyOutput);
        }
    }
}
