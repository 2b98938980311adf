package ro.ralbenex.android.quotesMonitor.quoteDetail.priceLadder;

import android.widget.TextView;

/**
 * Caches a row's child views as the view's tag, so recycled rows skip findViewById.
 */
class PriceLadderRowViews {
	TextView askSizeView;
	TextView bidSizeView;
	TextView lastSizeView;
	TextView leftView; // displays Buy order descriptions
	TextView rightView; // displays Sell order descriptions

}
