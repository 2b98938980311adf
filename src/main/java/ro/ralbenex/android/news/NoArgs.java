package ro.ralbenex.android.news;

/**
 * Marker type for the extra parameter of the response handler constructors; carries no data.
 */
class NoArgs {}
