/*
 * Wraps ArrayAdapter so that, with hasFooter set, the final row is a freshly built TextView
 * instead of the adapter's row layout. Every other row uses the standard ArrayAdapter path, except
 * that a recycled TextView is never reused as a convert view.
 */
package ro.ralbenex.android.components.symbolsearch;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Displays the last item as a grey footer when hasFooter is set.
 * 
 * 
 */
public class FooterArrayAdapter extends ArrayAdapter{

	private boolean hasFooter;

	FooterArrayAdapter(Context context, int textViewResourceId,
			Object[] objects, boolean hasFooter) {

		super(context, textViewResourceId, objects);
		this.hasFooter =  hasFooter;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The footer is one of the objects passed in, so with five objects position 4 becomes the
		// grey row.
		if ((position == getCount() - 1) && hasFooter){
			// compose a TextView instead
			TextView textView = new TextView(getContext());
			textView.setText(getItem(position).toString());
			textView.setTextColor(Color.GRAY);
			textView.setPadding(5, 5, 5, 5);
			return textView;

		}else if (convertView instanceof TextView){
			// Passing null makes the adapter build a new row instead of reusing a TextView, which
			// could be a footer built above.
			return super.getView(position, null, parent);
		}else {

			return super.getView(position, convertView, parent);
		}
	}
}
