/*
 * Holds the code, name and value text views of one small row.
 */
package ro.ralbenex.android.orderEntry.ordersNPositions;

import android.widget.TextView;

class SmallRowViewHolder {
	TextView codeText;
	TextView nameText;
	TextView valueText;
}
