/*
 * Runs when the user confirms a delete. It removes the row whose position the adapter stored
 * earlier. In page mode it then pulls the page manager's current position back if it now points
 * past the last page.
 */
package ro.ralbenex.android.components.dragndrop;

import android.content.DialogInterface;

import ro.ralbenex.android.quotes.QMPageManager;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final DragListAdapter adapter;

    ConfirmDeleteListener(DragListAdapter dragListAdapter) {
        this.adapter = dragListAdapter;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.adapter.removeItem(this.adapter.initialPosition);
        // For example, with 3 pages and position 2, deleting one leaves a count of 2. Position 2
        // is greater than 1, so the position is set to 1.
        if (this.adapter.listMode == ListMode.PAGES &&
                QMPageManager.getInstance().getPosition() > QMPageManager.getInstance().getPageCount() - 1) {
            QMPageManager.getInstance().setPosition(QMPageManager.getInstance().getPageCount() - 1);
        }
    }
}
