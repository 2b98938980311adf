/*
 * Callbacks for page selection, cover loading and double taps by item id.
 */
package ro.ralbenex.android.components.coverflow;

public interface CoverFlowItemListener {
    void onItemSelected(CoverFlowItem item, int position);

    void onCoverLoaded(String id);

    void onCoverDoubleTapped(String id);
}
