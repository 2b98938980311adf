/*
 * Groups the label, action button and order detail text views of one order row.
 */
package ro.ralbenex.android.orderEntry.ordersNPositions;

import android.widget.Button;
import android.widget.TextView;

class OrderRowViewHolder {
	TextView topLabel;
	Button actionButton;
	TextView sideText;
	TextView symbolText;
	TextView priceText;
	TextView amountText;
	TextView dateText;
	TextView statusText;
	TextView quantityText;
	TextView noteText;
}
