/*
 * Robolectric tests of the drag-and-drop editor, which the app uses both for a page's quotes and
 * for its list of pages, and also serves as the toolbar's page switcher. Actions go through row
 * views found by position. Confirmations go through dialog buttons pressed with QmDriver.press,
 * and results are read back from the quote model with quote(i) or from QMSettings and
 * QMPageManager. row() scrolls before reading, so positions off screen still get a bound holder.
 * The first test ends on the quotes monitor and waits for fresh updates on the edited quotes,
 * which shows the edits left the page registered.
 */
package ro.ralbenex.android.components.dragndrop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static ro.ralbenex.android.quotes.QmDriver.dialog;
import static ro.ralbenex.android.quotes.QmDriver.menu;
import static ro.ralbenex.android.quotes.QmDriver.press;
import static ro.ralbenex.android.quotes.QmDriver.quote;

import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import equotes.cme.android.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ro.ralbenex.AppDriver;
import ro.ralbenex.android.components.itemtouch.ItemTouchCallback;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.android.quote.Quote;
import ro.ralbenex.android.quotes.QMPageManager;
import ro.ralbenex.android.quotes.QMSettings;
import ro.ralbenex.android.quotes.QmDriver;
import ro.ralbenex.android.quotes.QuotesMonitorFragment;
import ro.ralbenex.request.UnregisterQuotesRequest;
import ro.ralbenex.ui.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class DragNDropTest {

    /** The quotes editor reorders, renames, deletes, adds a comma list in its order, and switches a
     *  row to a title and back, which keeps it and the page streaming. */
    @Test
    public void quotesEditorChangesThePageAndKeepsItStreaming() {
        MainActivity app = QmDriver.open();
        menu(app, R.id.editMenuItm);
        RecyclerView list = editor(app);

        // Deleting first shows a DELETE_ROW confirmation, and only the positive button removes the
        // row; afterwards NQZ5 has moved up to index 0.
        row(list, 0).findViewById(R.id.deleteBtn).performClick();
        assertEquals(ErrorCode.DELETE_ROW, dialog(app).getDialogId());
        press(app, DialogInterface.BUTTON_POSITIVE);
        assertEquals("NQZ5", quote(0).getSymbol());

        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        // Calling onMove directly stands in for a drag gesture. Swapping rows 0 and 1 brings YMZ5
        // to the top of the model, not just of the list.
        new ItemTouchCallback((DragListAdapter) list.getAdapter()).onMove(list, first, list.findViewHolderForAdapterPosition(1));
        assertEquals("YMZ5", quote(0).getSymbol());

        EditText name = row(list, 1).findViewById(R.id.editText);
        name.setText("esh6");
        // The name is committed only on IME_ACTION_DONE, and the stored symbol is upper-cased:
        // "esh6" becomes ESH6.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("ESH6", quote(1).getSymbol());

        // A reference to the quote is kept, so its title flag and later updates are checked on the
        // same object and not on a position.
        Quote title = quote(0);
        row(list, 0).findViewById(R.id.icon).performClick();
        assertTrue(title.isTitleMode());
        // the title's unregistration is answered before the quote registers again
        AppDriver.waitForReplies(UnregisterQuotesRequest.COMMAND_NAME);
        // A second click on the icon switches the row back from title mode to a streaming quote.
        row(list, 0).findViewById(R.id.icon).performClick();
        assertFalse(title.isTitleMode());

        menu(app, R.id.action_add);
        QmDriver.add(app, "GCZ5,SIZ5", false, false);
        // After one delete, nine rows sit at 0 to 8. The comma list is appended in its written
        // order, so GCZ5 lands at 9 and SIZ5 at 10.
        assertEquals("SIZ5", quote(10).getSymbol());
        assertEquals("GCZ5", quote(9).getSymbol());

        // Back leaves the editor. waitForUpdate on the toggled quote and on the renamed row shows
        // that both still stream afterwards.
        app.onBackPressed();
        AppDriver.waitFor(() -> AppDriver.screen(app) instanceof QuotesMonitorFragment);
        QmDriver.waitForUpdate(title);
        QmDriver.waitForUpdate(quote(1));
    }

    /** The pages editor adds, refuses a duplicate name and the last page's delete, deletes; the
     *  toolbar's page switcher then opens the page tapped. */
    @Test
    public void pagesEditorAndPageSwitcher() {
        MainActivity app = QmDriver.open();
        menu(app, R.id.pagesMenuItm);
        RecyclerView list = editor(app);
        menu(app, R.id.action_add);
        QmDriver.add(app, "Energy", false, false);
        // The page list starts with one page, so the added one makes the count 2.
        AppDriver.waitFor(() -> list.getAdapter().getItemCount() == 2);

        EditText name = row(list, 1).findViewById(R.id.editText);
        name.setText("Futures");
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // "Futures" is already a page name, so the rename is refused with NO_VALID_PAGE_NAME and
        // the field goes back to "Energy".
        assertEquals(ErrorCode.NO_VALID_PAGE_NAME, dialog(app).getDialogId());
        assertEquals("Energy", name.getText().toString());
        press(app, DialogInterface.BUTTON_POSITIVE);

        row(list, 1).findViewById(R.id.deleteBtn).performClick();
        press(app, DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, QMSettings.getInstance().countPages());
        row(list, 0).findViewById(R.id.deleteBtn).performClick();
        // With one page left, its delete is refused with ROW_CANNOT_BE_DELETED instead of asking
        // for confirmation.
        assertEquals(ErrorCode.ROW_CANNOT_BE_DELETED, dialog(app).getDialogId());
        press(app, DialogInterface.BUTTON_POSITIVE);
        menu(app, R.id.action_add);
        // Metals is added so the page switcher has two pages to choose between.
        QmDriver.add(app, "Metals", false, false);
        app.onBackPressed();
        AppDriver.waitFor(() -> AppDriver.screen(app) instanceof QuotesMonitorFragment);

        // The quick action button opens the page switcher, which is another DragNDropFragment, so
        // editor() finds its list.
        app.findViewById(R.id.quickActionButton).performClick();
        RecyclerView pages = editor(app);
        row(pages, 0).findViewById(R.id.SelectableLayout).performClick();
        // Row 1 of the monitor must be laid out before the page position and title are read.
        AppDriver.waitFor(() -> AppDriver.screen(app) instanceof QuotesMonitorFragment && QmDriver.row(app, 1) != null);
        assertEquals(0, QMPageManager.getInstance().getPosition());
        assertEquals("Futures", QmDriver.title(app));
    }

    /**
     * Waits for the editor screen and then for its first bound row, so callers can click into the
     * list at once.
     */
    private static RecyclerView editor(MainActivity app) {
        AppDriver.waitFor(() -> AppDriver.screen(app) instanceof DragNDropFragment);
        RecyclerView list = AppDriver.screen(app).getView().findViewById(R.id.dragNDropRecycleView);
        AppDriver.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // Scrolling first lets a row outside the visible area be laid out; without it
        // findViewHolderForAdapterPosition would stay null.
        list.scrollToPosition(position);
        AppDriver.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
