package ro.ralbenex.android.quotes;

/**
 * Marker type passed to the callbacks' constructors; carries no data.
 */
class PageToken {
}
