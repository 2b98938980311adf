/*
 * Handles a row's delete button. It stores the row position and current text on the adapter for
 * the later confirmation, and hides the keyboard. It then shows either a refusal, when the last
 * remaining page would go, or a delete confirmation.
 */
package ro.ralbenex.android.components.dragndrop;

import android.view.View;

import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.errors.ErrorCode;

class DeleteClickListener implements View.OnClickListener {
    final DragListAdapter adapter;
    final RowViewHolder holder;

    DeleteClickListener(DragListAdapter dragListAdapter, RowViewHolder rowViewHolder) {
        this.adapter = dragListAdapter;
        this.holder = rowViewHolder;
    }

    @Override
    public void onClick(View view) {
        // ConfirmDeleteListener later removes the row at initialPosition, so this must be stored
        // before the confirmation dialog is shown.
        this.adapter.initialPosition = this.holder.getAdapterPosition();
        this.adapter.pageName = this.holder.editText.getText().toString();
        this.adapter.hideKeyboard(this.holder.editableLayout, view);
        // The guard applies only to pages, so a list with a single quote can still lose its last
        // row.
        if (this.adapter.items.size() == 1 && this.adapter.listMode == ListMode.PAGES) {
            Logger.log("Cannot delete last page",
                    "there is only one more page in QM and it cannot be deleted.", getClass());
            this.adapter.showErrorDialog(ErrorCode.ROW_CANNOT_BE_DELETED);
            return;
        }
        this.adapter.showErrorDialog(ErrorCode.DELETE_ROW);
    }
}
