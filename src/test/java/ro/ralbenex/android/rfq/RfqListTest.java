/*
 * Checks the RFQ screen opened from the drawer: tab 0 lists all requests and tab 1 lists this
 * user's own. The test follows new requests arriving through the update stream, then a search
 * query, then the futures filter. open logs in, opens the drawer item and waits until the loading
 * bar hides. contracts reads a tab's rows into one space-joined string, so a whole list can be
 * compared at once.
 */
package ro.ralbenex.android.rfq;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;

import equotes.cme.android.R;
import org.junit.Test;

import ro.ralbenex.AppDriver;
import ro.ralbenex.android.LoggedInTest;
import ro.ralbenex.connection.NetworkRequestManager;
import ro.ralbenex.request.AddRfqRequest;
import ro.ralbenex.request.RequestType;
import ro.ralbenex.ui.MainActivity;

/** The RFQ list of the drawer ("show_rfq"): all and mine, the update stream, search and filter. */
public class RfqListTest extends LoggedInTest {

    static RfqFragment open(MainActivity app) {
        login(app);
        drawer(app, "show_rfq");
        AppDriver.waitFor(() -> AppDriver.screen(app) instanceof RfqFragment);
        RfqFragment screen = (RfqFragment) AppDriver.screen(app);
        // The first list has loaded only once the loading bar is gone, so reading the tabs before
        // that could see an empty list.
        AppDriver.waitFor(() -> screen.loadingBar.getVisibility() == View.GONE);
        return screen;
    }

    /** The contracts a tab shows, top to bottom. */
    static String contracts(RfqFragment screen, int tab) {
        RecyclerView list = screen.pagerAdapter.getFragment(tab).getView().findViewById(R.id.rfqRecyclerView);
        AppDriver.waitFor(() -> true);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            // A row with no bound view holder shows as "?"; two rows CLZ5 and ESZ5 give "CLZ5
            // ESZ5".
            b.append(i > 0 ? " " : "").append(row == null ? "?" : ((TextView) row.itemView.findViewById(R.id.rfq_contract_name_textView)).getText());
        }
        return b.toString();
    }

    @Test
    public void allAndMineFollowTheUpdatesSearchAndFilter() {
        app = AppDriver.launch();
        RfqFragment screen = open(app);
        assertEquals("CLZ5 ESZ5", contracts(screen, 0));
        assertEquals("", contracts(screen, 1));

        // Two of this user's requests, a future and an option, arrive through the update stream.
        NetworkRequestManager.getInstance().addRequest(new AddRfqRequest(null, "GCZ5", "Tradeable", "Sell", "5"));
        AppDriver.waitFor(() -> RfqManager.getInstance().getRfqs(RfqType.MY_RFQs).size() == 1);
        NetworkRequestManager.getInstance().addRequest(new AddRfqRequest(null, "ESZ5C0600000", "Indicative", "Buy", "2"));
        AppDriver.waitFor(() -> RfqManager.getInstance().getRfqs(RfqType.MY_RFQs).size() == 2);
        // The two new requests join the two already listed, so the all list goes from 2 to 4.
        assertEquals(4, RfqManager.getInstance().getRfqs(RfqType.ALL_RFQs).size());
        assertEquals("ESZ5C0600000 GCZ5", contracts(screen, 1));

        SearchView search = (SearchView) shadowOf(app).getOptionsMenu().findItem(R.id.searchRFQ_menuItem).getActionView();
        // Submitting "ESZ5" keeps both the future ESZ5 and the option ESZ5C0600000, which contains
        // it, and drops CLZ5 and GCZ5.
        search.setQuery("ESZ5", true);
        AppDriver.waitFor(() -> screen.loadingBar.getVisibility() == View.GONE);
        assertEquals("ESZ5C0600000 ESZ5", contracts(screen, 0));

        shadowOf(app).clickMenuItem(R.id.rfq_filters_menuItem);
        AppDriver.waitFor(() -> AppDriver.screen(app) instanceof RfqFilterFragment);
        // Toggling the futures checkbox leaves only the option of the two search results.
        app.findViewById(R.id.futures_checkBox).performClick();
        app.onBackPressed();
        AppDriver.waitFor(() -> AppDriver.screen(app) instanceof RfqFragment && screen.loadingBar.getVisibility() == View.GONE);
        assertEquals("ESZ5C0600000", contracts(screen, 0));
    }

    @Test
    public void aFailedLoadStillHidesTheLoadingBar() {
        app = AppDriver.launch();
        RfqFragment screen = open(app);
        SearchView search = (SearchView) shadowOf(app).getOptionsMenu().findItem(R.id.searchRFQ_menuItem).getActionView();
        search.setQuery("CL", true);
        // A submitted search shows the loading bar until a reply comes back.
        assertEquals(View.VISIBLE, screen.loadingBar.getVisibility());
        // The reply is lost: the request's failure reaches the screen through the manager's listener.
        RfqManager.getInstance().getListener().onResponse(new VolleyError(), RequestType.GET_RFQ_LIST);
        assertEquals(View.GONE, screen.loadingBar.getVisibility());
    }
}
