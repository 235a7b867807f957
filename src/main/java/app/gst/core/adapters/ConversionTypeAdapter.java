/*
 * Supplies the row of conversion types as plain text views. Each view is named from the
 * conversion_types string array through the index it holds, and the item at selectedPosition is
 * drawn bold, in white, on the header colour.
 */
package app.gst.core.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import net.jalvilio.nzgstcalc.R;

public class ConversionTypeAdapter extends BaseAdapter {
    public Context context;
    // Indexes into the conversion_types string-array.
    public Integer[] items;
    public String[] names;
    /**
     * Starts at 0, so the first item is highlighted until the caller sets another position.
     */
    public int selectedPosition;

    public ConversionTypeAdapter(Context context, Integer[] items) {
        this.context = context;
        this.items = items;
        this.names = context.getResources().getStringArray(R.array.conversion_types);
    }

    @Override
    public int getCount() {
        return this.items.length;
    }

    @Override
    public Object getItem(int position) {
        return this.items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The horizontal list asks for a new view each time, so none is reused.
        TextView view = new TextView(this.context);
        // 12 dp in pixels; at a density of 2 this gives 24 px beside the text and 12 px above and
        // below it.
        int padding = Math.round(12 * this.context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding / 2, padding, padding / 2);
        // Each entry of items must be a valid index into names.
        view.setText(this.names[this.items[position]]);
        if (position == this.selectedPosition) {
            view.setTypeface(null, Typeface.BOLD);
            view.setBackgroundColor(ContextCompat.getColor(this.context, R.color.colorHeader));
            view.setTextColor(Color.WHITE);
        }
        return view;
    }
}
