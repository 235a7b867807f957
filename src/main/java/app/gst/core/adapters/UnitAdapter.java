/*
 * Lists the units of one group for a spinner, showing each unit's name from its labelId. The
 * closed spinner and its open list share one bind method and differ only in the framework layout
 * they inflate.
 */
package app.gst.core.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import app.gst.core.model.UnitDefinition;

public class UnitAdapter extends BaseAdapter {
    public Context context;
    public List<UnitDefinition> units;

    public UnitAdapter(Context context, List<UnitDefinition> units) {
        this.context = context;
        this.units = units;
    }

    @Override
    public int getCount() {
        return this.units.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the whole definition, so callers get the id and factors, not only the name.
        return this.units.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bind(position, convertView, parent, android.R.layout.simple_spinner_item);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bind(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
    }

    // Both framework layouts have a TextView as their root, which the fragment relies on.
    private TextView bind(int position, View convertView, ViewGroup parent, int layoutId) {
        // A view passed in for reuse is kept as it is and only its text is reset; a new view is
        // inflated only when none is given.
        TextView view = (TextView) convertView;
        if (view == null) {
            view = (TextView) LayoutInflater.from(this.context).inflate(layoutId, parent, false);
        }
        view.setText(this.context.getString(this.units.get(position).labelId));
        return view;
    }
}
