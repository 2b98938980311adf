package ro.ralbenex.android.quote.request;

/**
 * Marker type passed to the RFQ response callback's constructor.
 */
class RfqPlaceholder {}
