package ro.ralbenex.android.about;

/**
 * Marker type passed as an extra parameter to the {@link ArrayFilter} constructor.
 */
class ArrayFilterMarker {
}
