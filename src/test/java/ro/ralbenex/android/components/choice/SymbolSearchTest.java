/*
 * Robolectric UI tests that drive the symbol search screens from three entry points and check
 * where the chosen symbol ends up. Each test opens MainActivity, reaches a search fragment through
 * the add dialog, a quotes editor row, or direct navigation, then clicks through its lists and
 * checks the contract text they build. Done hands that symbol back, and the test checks it in the
 * dialog, on the editor row, or in the session listener. Lists are filled asynchronously, so every
 * read first waits with AppDriver.waitFor for an adapter count or a bound view holder. Step order
 * matters because each list is populated only after a pick in the one before it.
 */
package ro.ralbenex.android.components.choice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ro.ralbenex.android.quotes.QmDriver.dialog;
import static ro.ralbenex.android.quotes.QmDriver.menu;
import static ro.ralbenex.android.quotes.QmDriver.quote;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import equotes.cme.android.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import ro.ralbenex.AppDriver;
import ro.ralbenex.android.components.AddQuoteDialog;
import ro.ralbenex.android.components.BaseDialogFragment;
import ro.ralbenex.android.components.dragndrop.DragNDropFragment;
import ro.ralbenex.android.components.symbolsearch.SymbolSearchSession;
import ro.ralbenex.android.quotes.QmDriver;
import ro.ralbenex.android.quotes.QuotesMonitorFragment;
import ro.ralbenex.ui.MainActivity;

/**
 * Robolectric runs the Android framework in the JVM, so clicks, fragments and RecyclerView layout
 * happen without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class SymbolSearchTest {

    /** From the add dialog's Search: a future built from description, month and year comes back
     *  into the dialog, and Add puts it on the page. */
    @Test
    public void tabbedSearchFillsTheAddDialogWithAFuture() {
        MainActivity app = QmDriver.open();
        menu(app, R.id.addRow);
        // The add dialog's Search button replaces the screen with the tabbed SymbolSearchFragment,
        // and search() waits for that transaction before casting.
        dialog(app).getDialog().findViewById(R.id.searchBtn).performClick();
        SymbolSearchFragment search = search(app);
        // Passing true submits the query at once, so the descriptions list is requested without a
        // separate search button.
        search.searchView.setQuery("ES", true);
        RecyclerView descriptions = search.descriptionFragment.getView().findViewById(R.id.descriptionsRecyclerView);
        // text() waits for holder 0 to be bound, because the descriptions arrive after setQuery
        // returns.
        assertEquals("ES - E-mini S&P 500", text(descriptions, 0));

        descriptions.findViewHolderForAdapterPosition(0).itemView.performClick();
        RecyclerView months = search.monthsFragment.recyclerView;
        // Months load only after a description is picked; the count of 2 matches the two codes
        // "ZH" checked next.
        AppDriver.waitFor(() -> months.getAdapter().getItemCount() == 2);
        assertEquals("ZH", search.monthsFragment.adapter.getMonthCodes());
        // Position 1 is the second month code, H, which is why the expected contract is built as
        // "ESH".
        months.findViewHolderForAdapterPosition(1).itemView.performClick();
        RecyclerView years = search.getView().findViewById(R.id.yearsRecyclerView);
        years.findViewHolderForAdapterPosition(1).itemView.performClick();
        // YEAR + 1 is a four-digit string, and substring(2) keeps its last two digits, so picking
        // year position 1 is expected to give next year. The expected contract is ES, then H, then
        // those two digits.
        String contract = "ESH" + String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 1).substring(2);
        assertEquals(contract, search.contractEditor.getText().toString());

        // Done returns to the add dialog, which is shown again. The wait needs both the
        // AddQuoteDialog instance and its Dialog, or findViewById on a null dialog would throw.
        menu(app, R.id.done);
        AppDriver.waitFor(() -> dialog(app) instanceof AddQuoteDialog && dialog(app).getDialog() != null);
        assertEquals(contract, ((EditText) dialog(app).getDialog().findViewById(R.id.contract_Field)).getText().toString());
        // The opened page already holds quotes at 0 to 9, so an appended row lands at index 10.
        QmDriver.add(app, contract, false, false);
        assertEquals(contract, quote(10).getSymbol());
    }

    /** From a row's search icon in the quotes editor: an option picked by strike (with a page more
     *  of them) and chain renames that row, which then streams that option. */
    @Test
    public void optionSearchRenamesTheEditorsRow() {
        MainActivity app = QmDriver.open();
        menu(app, R.id.editMenuItm);
        AppDriver.waitFor(() -> AppDriver.screen(app) instanceof DragNDropFragment);
        RecyclerView rows = AppDriver.screen(app).getView().findViewById(R.id.dragNDropRecycleView);
        // The editor binds rows asynchronously, so row 3 must have a holder before its search icon
        // can be clicked.
        AppDriver.waitFor(() -> rows.findViewHolderForAdapterPosition(3) != null);
        rows.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.searchSymbol).performClick();
        SymbolSearchFragment search = search(app);
        // Passing false fills the query without submitting it; the Options and Calls buttons then
        // choose what is searched.
        search.searchView.setQuery("CL", false);
        search.getView().findViewById(R.id.OptionsButton).performClick();
        search.getView().findViewById(R.id.CallsButton).performClick();
        RecyclerView strikes = search.strikesFragment.recyclerView;
        // Strikes come ten at a time: load more appends the next ten, so the count goes from 10 to
        // 20.
        AppDriver.waitFor(() -> strikes.getAdapter().getItemCount() == 10);
        search.strikesFragment.loadMoreButton.performClick();
        AppDriver.waitFor(() -> strikes.getAdapter().getItemCount() == 20);
        // The chain list reuses the descriptions RecyclerView id inside its own fragment, so it is
        // looked up from chainFragment's view.
        RecyclerView chains = search.chainFragment.getView().findViewById(R.id.descriptionsRecyclerView);
        AppDriver.waitFor(() -> chains.findViewHolderForAdapterPosition(0) != null);
        chains.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppDriver.waitFor(() -> strikes.findViewHolderForAdapterPosition(1) != null);
        // A chain must be picked before a strike; only then does the contract editor hold a full
        // option symbol.
        strikes.findViewHolderForAdapterPosition(1).itemView.performClick();
        String contract = search.contractEditor.getText().toString();
        // The pattern is CL, the chain CLZ5 in braces, C, then seven digits. The strike digits are
        // left open because they depend on the list served.
        assertTrue(contract, contract.matches("CL\\{CLZ5\\}C\\d{7}"));

        menu(app, R.id.done);
        // Done returns to the editor, which renames row 3 in place; the wait lasts until quote 3
        // carries the new symbol.
        AppDriver.waitFor(() -> AppDriver.screen(app) instanceof DragNDropFragment && contract.equals(quote(3).getSymbol()));
        app.onBackPressed();
        // A poll answered before the server had the new registration may bring the old row back until the next update.
        AppDriver.waitFor(() -> AppDriver.screen(app) instanceof QuotesMonitorFragment && quote(3).isReady()
                && quote(3).getName().startsWith("Crude Oil Dec 2025"));
    }

    /** The legacy search: text, contract, month and year give the symbol; its advanced dialog
     *  switches options between calls and puts and searches them. Done hands the symbol back. */
    @Test
    public void legacySearchAndItsAdvancedDialog() {
        MainActivity app = QmDriver.open();
        // A one-element array gives the lambda a slot it can write, because captured locals must
        // be effectively final.
        String[] chosen = {null};
        // The session singleton's listener is what receives the symbol on Done; chosen[0] is
        // compared with the displayed symbol at the end.
        SymbolSearchSession.getInstance().setListener(symbol -> chosen[0] = symbol);
        // the tabbed search is always the one the app opens (Feature.SymbolSearchNew is fixed on)
        app.navigateTo(ro.ralbenex.android.components.symbolsearch.SymbolSearchFragment.class, R.id.content_frame, null, true);
        // Both search fragments share a simple name, so the legacy one is fully qualified here
        // while the import names the tabbed one.
        AppDriver.waitFor(() -> AppDriver.screen(app) instanceof ro.ralbenex.android.components.symbolsearch.SymbolSearchFragment);
        ro.ralbenex.android.components.symbolsearch.SymbolSearchFragment legacy =
                (ro.ralbenex.android.components.symbolsearch.SymbolSearchFragment) AppDriver.screen(app);
        ((EditText) legacy.getView().findViewById(R.id.editText)).setText("ES");
        legacy.getView().findViewById(R.id.advancedSearchImgView).performClick();
        BaseDialogFragment advanced = dialog(app);
        // The four clicks toggle options, calls, puts, and then calls a second time; the session
        // type checked below is the result of that final combination.
        advanced.getDialog().findViewById(R.id.optionsCheckedTxtView).performClick();
        advanced.getDialog().findViewById(R.id.options_callsCheckedTxtView).performClick();
        advanced.getDialog().findViewById(R.id.futures_putsCheckedTxtView).performClick();
        advanced.getDialog().findViewById(R.id.options_callsCheckedTxtView).performClick();
        advanced.getDialog().findViewById(R.id.searchBtn).performClick();
        assertEquals("FOC", SymbolSearchSession.getInstance().getType());
        ListView list = legacy.getView().findViewById(R.id.listView);
        // The advanced search fills the legacy list with 11 entries. The adapter may still be null
        // right after the click, hence the null check inside the wait.
        AppDriver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 11);

        // The legacy screen's own search runs on the "ES" text and narrows the list to one entry.
        // Picking it loads two entries, and picking the second sets the symbol.
        legacy.getView().findViewById(R.id.searchBtn).performClick();
        AppDriver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        shadowOf(list).performItemClick(0);
        AppDriver.waitFor(() -> list.getAdapter().getCount() == 2);
        shadowOf(list).performItemClick(1);
        TextView symbol = legacy.getView().findViewById(R.id.symbolTxtView);
        // Only ESH plus two digits is required, since the year part depends on the list served.
        assertTrue(symbol.getText().toString(), symbol.getText().toString().matches("ESH\\d\\d"));

        // Done leaves for the quotes monitor and calls the session listener with the same text the
        // screen showed.
        menu(app, R.id.done);
        AppDriver.waitFor(() -> AppDriver.screen(app) instanceof QuotesMonitorFragment);
        assertEquals(symbol.getText().toString(), chosen[0]);
    }

    /**
     * Waits until the tabbed fragment is the current screen, so the cast never meets the screen
     * that is being replaced.
     */
    private static SymbolSearchFragment search(MainActivity app) {
        AppDriver.waitFor(() -> AppDriver.screen(app) instanceof SymbolSearchFragment);
        return (SymbolSearchFragment) AppDriver.screen(app);
    }

    /**
     * Waits for the row at position to be bound before reading its description text, so the result
     * is never read from a missing holder.
     */
    private static String text(RecyclerView list, int position) {
        AppDriver.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.symbolDescriptionTextView)).getText().toString();
    }
}
