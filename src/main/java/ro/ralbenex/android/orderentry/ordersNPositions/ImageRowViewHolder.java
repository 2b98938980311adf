/*
 * Holds a row's title, detail and count texts and its expand button.
 */
package ro.ralbenex.android.orderEntry.ordersNPositions;

import android.widget.ImageButton;
import android.widget.TextView;

class ImageRowViewHolder {
	TextView titleText;
	TextView detailText;
	TextView countText;
	ImageButton expandButton;
}
