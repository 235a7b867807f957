/*
 * Shows a list of currencies as rows of code and name, inflated from item_currency, and highlights
 * the row whose code equals selectedCode. The adapter keeps the list, the selected code and the
 * listener it was given. RecyclerView asks getItemCount for the row count, creates holders through
 * onCreateViewHolder and fills each one through onBindViewHolder.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.model.Currency;

import java.util.ArrayList;

import net.jalvilio.nzgstcalc.R;

/**
 * Lists currencies by code and name, with the selected code's row marked.
 */
public class CurrencyAdapter extends RecyclerView.Adapter<CurrencyAdapter.ViewHolder> {

    /**
     * What the sheet hands in to hear of the user's pick.
     */
    public interface SelectionListener {
    }

    public Context context;
    public ArrayList<Currency> items;
    /**
     * Compared with each currency's code by equals, so null or a code not in the list marks no
     * row.
     */
    public String selectedCode;
    public SelectionListener listener;

    public CurrencyAdapter(Context context, ArrayList<Currency> items, String selectedCode, SelectionListener listener) {
        this.context = context;
        this.items = items;
        this.selectedCode = selectedCode;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_currency, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Currency currency = this.items.get(position);
        holder.code.setText(currency.code);
        holder.name.setText(currency.name);
        // Selection and background are set on every bind, the unselected case too, because
        // RecyclerView reuses holders and a recycled row that was once selected would otherwise
        // keep its highlight.
        boolean selected = currency.code.equals(this.selectedCode);
        holder.itemView.setSelected(selected);
        holder.itemView.setBackgroundColor(selected
                ? ContextCompat.getColor(this.context, R.color.colorSelected) : Color.TRANSPARENT);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView code, name;

        public ViewHolder(View view) {
            super(view);
            // Looked up once per holder, so each bind only sets text.
            this.code = view.findViewById(R.id.currencyCode);
            this.name = view.findViewById(R.id.currencyName);
        }
    }
}
