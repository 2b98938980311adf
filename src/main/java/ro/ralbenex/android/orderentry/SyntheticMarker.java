package ro.ralbenex.android.orderentry;

/**
 * Marker type passed as an extra constructor argument to the manager's listener classes; carries no state.
 */
class SyntheticMarker {
}
