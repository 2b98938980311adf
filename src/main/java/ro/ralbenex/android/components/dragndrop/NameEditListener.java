/*
 * Commits an inline name edit when the IME done action or the back key arrives. Page names are
 * trimmed and must be unique; otherwise an error dialog appears and the field gets the old name
 * back. Quotes compare case-insensitively and are stored upper-cased, or in title mode as both
 * title and currency. A real change ends with an adapter refresh. The listener always returns
 * false, so the editor's own handling still runs.
 */
package ro.ralbenex.android.components.dragndrop;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.android.quote.Quote;
import ro.ralbenex.android.quotes.QMPage;
import ro.ralbenex.android.quotes.QMPageManager;

public final class NameEditListener implements TextView.OnEditorActionListener {
    public final DragListAdapter adapter;
    public final EditableItem editable;

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        DragListAdapter dragListAdapter = this.adapter;
        EditableItem editableItem = this.editable;
        // 6 is the IME "done" action, 4 the back key
        if (i == 6 || (keyEvent != null && keyEvent.getKeyCode() == 4)) {
            String trim = ((EditText) textView).getText().toString().trim();
            String upperCase = trim.toUpperCase();
            if (editableItem instanceof QMPage) {
                // An unchanged page name returns early without a refresh.
                if (trim.equals(editableItem.getText())) {
                    return false;
                }
                if (!QMPageManager.getInstance().isNameUnique(trim)) {
                    dragListAdapter.showErrorDialog(ErrorCode.NO_VALID_PAGE_NAME);
                    textView.setText(editableItem.getText());
                    return false;
                }
                editableItem.setText(trim);
            } else {
                // For example, typing "esh" over a stored "ESH" counts as no change and returns
                // early.
                if (editableItem.getText().toUpperCase().equals(upperCase.toUpperCase())) {
                    return false;
                }
                // Every editable that is not a page must be a Quote, because the cast below runs
                // without a type check.
                if (editableItem instanceof Quote && !((Quote) editableItem).isTitleMode()) {
                    trim = upperCase;
                }
                if (((Quote) editableItem).isTitleMode()) {
                    ((Quote) editableItem).setTitle(trim);
                    ((Quote) editableItem).setCurrency(trim);
                } else {
                    editableItem.setText(upperCase);
                }
            }
            dragListAdapter.notifyDataSetChanged();
        }
        return false;
    }

    public NameEditListener(DragListAdapter dragListAdapter, EditableItem editableItem) {
        this.adapter = dragListAdapter;
        this.editable = editableItem;
    }
}
