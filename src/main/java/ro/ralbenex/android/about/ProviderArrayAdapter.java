/*
 * Shows an array of OrderProvider with one row layout for both the selected view and the dropdown
 * list. getView shows the down arrow and paints the name white; getDropDownView hides the arrow as
 * INVISIBLE, keeping its space, and paints the name blue. Count and items come straight from the
 * providers array.
 */
package ro.ralbenex.android.about;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import equotes.cme.android.R;
import ro.ralbenex.android.order.OrderProvider;

public class ProviderArrayAdapter extends ArrayAdapter {

    private Context context;
    private OrderProvider[] providers;

    public ProviderArrayAdapter(Context context, int resource, OrderProvider[] providers) {
        super(context, resource, providers);
        this.context = context;
        this.providers = providers;
    }

    @Override
    public int getCount() {
        return providers.length;
    }

    @Override
    public Object getItem(int position) {
        return providers[position];
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids hold only while the array order stays the same.
        return position;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row;

        if (convertView == null) {
            // A recycled row is reused as it is, which is why the arrow, text and colour are all
            // set again below on every call.
            row = inflater.inflate(R.layout.oe_provider_list_row, null);

        } else {
            row = convertView;
        }

        // Set on every bind because a reused row keeps whatever visibility it last had.
        row.findViewById(R.id.down_arrow).setVisibility(View.INVISIBLE);
        ((TextView) row.findViewById(R.id.oe_provider_name)).setText(providers[position].getProviderName());
        ((TextView) row.findViewById(R.id.oe_provider_name)).setTextColor(ContextCompat.getColor(context, R.color.blue_universal));
        return row;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row;

        if (convertView == null) {
            row = inflater.inflate(R.layout.oe_provider_list_row, null);

        } else {
            row = convertView;
        }

        // Visible here but INVISIBLE in getDropDownView, so the arrow shows only on the selected
        // row.
        row.findViewById(R.id.down_arrow).setVisibility(View.VISIBLE);
        ((TextView) row.findViewById(R.id.oe_provider_name)).setText(providers[position].getProviderName());
        ((TextView) row.findViewById(R.id.oe_provider_name)).setTextColor(ContextCompat.getColor(context, R.color.white));
        return row;
    }
}
