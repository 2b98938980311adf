package ro.ralbenex.android.orderentry.activitylog;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import equotes.cme.android.R;

import java.util.ArrayList;

import ro.ralbenex.android.components.ExpandableTextView;

/**
 * Sets the values from ActivityLogEntry for each row in the list view
 * 
 * 
 */
class ActivityLogAdapter extends ArrayAdapter {

	private Context context;
	private ArrayList entries;

	/**
	 * Keyed by row position, so expanded rows keep their state when row views are recycled.
	 */
	private final SparseBooleanArray expandedState;

	ActivityLogAdapter(Context context,
			ArrayList values) {
		super(context, R.layout.order_activity_log_row, values);
		this.context = context;
		entries = values;
		// expanded state of the rows
		expandedState = new SparseBooleanArray();

	}

	/**
	 * Sets the values from ActivityLogEntry for each row in the list view
	 * 
	 * @see android.widget.ArrayAdapter#getView(int, android.view.View,
	 *      android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// this correlates to the views for an item from the adapter
		View rowView = convertView;

		// Row views are inflated only when no recycled view is available; the holder avoids
		// calling findViewById again on reuse.
		if (rowView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			// Inflated with a null parent, so the row layout's own layout parameters are not
			// applied.
			rowView = inflater.inflate(R.layout.order_activity_log_row, null);

			ActivityLogViewHolder holder = new ActivityLogViewHolder();

			holder.accountView = (TextView) rowView
					.findViewById(R.id.accountTextView);
			holder.dateView = (TextView) rowView
					.findViewById(R.id.date_timeTextView);
			holder.orderNumberView = (TextView) rowView
					.findViewById(R.id.orderNumberTextView);
			holder.messageView = (ExpandableTextView) rowView
					.findViewById(R.id.expandableTextView);

			// tag the view to store the references to be able to set the values
			// of the rows
			rowView.setTag(holder);
		}

		// update the row views with the log values
		ActivityLogViewHolder holder = (ActivityLogViewHolder) rowView
				.getTag();

		ActivityLogEntry entry = (ActivityLogEntry) entries.get(position);

		holder.accountView.setText(entry.getAccountId());
		holder.dateView.setText(entry.formatTime());
		holder.orderNumberView.setText(entry.getOrderNumber());
		// The message view reads and writes its expanded flag in the shared map under this
		// position.
		holder.messageView.bindText(entry.getMessage(), expandedState, position);

		return rowView;
	}

	@Override
	public Object getItem(int position) {
		return (ActivityLogEntry) entries.get(position);
	}

	@Override
	public int getCount() {
		// The count comes from the shared list, so it changes whenever the manager or callbacks
		// modify that list, even before notifyDataSetChanged is called.
		return entries.size();
	}

}
