/*
 * Events of a quote page: refresh start and end, an item changed at a row, clear, row added, page
 * removed and page selected by position.
 */
package ro.ralbenex.android.quotes;

import ro.ralbenex.android.components.dragndrop.EditableItem;

public interface PageCallback {

    void onRefreshStarted();

    void onRefreshFinished();

    void onItemChanged(final int row, final EditableItem item);

    void clear();

    void onRowAdded(final EditableItem quote);

    void onPageRemoved();

    void onPageSelected(final int position);

}
