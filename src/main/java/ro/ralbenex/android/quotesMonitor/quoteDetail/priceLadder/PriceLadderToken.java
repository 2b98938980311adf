package ro.ralbenex.android.quotesMonitor.quoteDetail.priceLadder;

/** Empty type passed to the {@link DelegatingUpdateListener} constructor. */
class PriceLadderToken {
}
