/*
 * Holds the title, icon, action button and order detail text views of one icon row, with no
 * behaviour of its own.
 */
package ro.ralbenex.android.orderEntry.ordersNPositions;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class IconRowViewHolder {
	TextView titleText;
	ImageView iconImage;
	Button actionButton;
	TextView symbolText;
	TextView sideText;
	TextView statusText;
	TextView quantityText;
	TextView priceText;
	TextView amountText;
	TextView dateText;
	TextView refText;
	TextView noteText;

}
