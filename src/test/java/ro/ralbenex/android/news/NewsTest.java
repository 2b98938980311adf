/*
 * Drives the news screens end to end under Robolectric: each test logs a user in, opens news from
 * the navigation drawer, then works the category list, a category's headlines, a headline's body,
 * the advanced search or the subscription notice. The static helpers are shared by the tests. news
 * leaves the app on the categories screen with its options menu rebuilt, rows reads a list's
 * adapter items as strings, and tap clicks a row through its adapter view. The @Before hook logs
 * out first, so every news() call performs its own login.
 */
package ro.ralbenex.android.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import equotes.cme.android.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ro.ralbenex.AppDriver;
import ro.ralbenex.android.LoggedInTest;
import ro.ralbenex.android.about.WebContentFragment;
import ro.ralbenex.android.alarms.edit.AlarmsTest;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.android.quotes.QuotesMonitorFragment;
import ro.ralbenex.fragment.item.TabItem;
import ro.ralbenex.ui.MainActivity;

/** News from the drawer: categories, a category's list with its filter, a body, the search, and the subscription link. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    @Before
    public void loggedOut() {
        // Runs before each test, so each test starts logged out and news() does the login.
        LoggedInTest.logOut();
    }

    /**
     * Launches the app, logs in as user and waits for the Quotes Monitor that follows login. It
     * then clicks the drawer item whose TabItem name is "news" and waits for the categories
     * screen. The loop clicks every matching item rather than stopping at the first, which with
     * one such item is a single click. The options menu is invalidated afterwards so that the
     * tests' menu clicks, such as edit or advanced search, act on the news menu.
     */
    static MainActivity news(String user) {
        MainActivity app = AppDriver.launch();
        AppDriver.connect(app, user, user + "123");
        // The drawer is searched only after login has reached the Quotes Monitor screen.
        AppDriver.waitFor(() -> AppDriver.screen(app) instanceof QuotesMonitorFragment);
        ListView drawer = app.findViewById(R.id.left_drawer);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            if (((TabItem) drawer.getAdapter().getItem(i)).name.equals("news")) drawer.performItemClick(null, i, i);
        }
        AppDriver.waitFor(() -> AppDriver.screen(app) instanceof CategoriesFragment);
        app.invalidateOptionsMenu();
        AppDriver.waitFor(() -> true);
        return app;
    }

    /**
     * Collects each adapter item's toString in adapter order, so an index in the result is the
     * same index in the list. Items are read from the adapter, not from views, so rows scrolled
     * off screen are included too. An empty adapter gives an empty list.
     */
    static List<String> rows(ListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) texts.add(list.getAdapter().getItem(i).toString());
        return texts;
    }

    /**
     * Passes a view the adapter builds for that row rather than null, so a click listener that
     * reads the clicked view gets one.
     */
    static void tap(MainActivity app, ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        AppDriver.waitFor(() -> true);
    }

    @Test
    public void categoryOpensItsNewsWhoseFilterAndBodyWork() {
        MainActivity app = news("demo");
        CategoriesFragment categories = (CategoriesFragment) AppDriver.screen(app);
        ListView list = app.findViewById(R.id.list);
        // Waits for the categories to load; containsAll then checks the three names whatever their
        // order.
        AppDriver.waitFor(() -> list.getAdapter().getCount() > 1);
        assertTrue(rows(list).toString(), rows(list).containsAll(List.of("All", "Energy", "Metals")));
        // edit mode deletes a category by its id, though the row shows its translated name
        shadowOf(app).clickMenuItem(R.id.action_edit);
        // populateItems lays out the list's child views so that getChildAt can reach the Metals
        // row by the same index rows() gives it.
        shadowOf(list).populateItems();
        list.getChildAt(rows(list).indexOf("Metals")).findViewById(R.id.deleteBtn).performClick();
        AlarmsTest.press(AlarmsTest.dialog(app, ErrorCode.DELETE_ITEM), DialogInterface.BUTTON_POSITIVE);
        // The category must be gone both from the list and from SearchManager's search history,
        // where it is held as "METALS".
        assertFalse(rows(list).contains("Metals") || SearchManager.getInstance().searchHistory.contains("METALS"));
        // Leaves edit mode before the categories are filtered.
        shadowOf(app).clickMenuItem(R.id.action_accept);
        categories.searchView.setIconified(false);
        // The query is typed without submitting it, so the list filter alone must narrow the
        // categories to Energy's single row, which tap then opens.
        categories.searchView.setQuery("ener", false);
        AppDriver.waitFor(() -> list.getAdapter().getCount() == 1);
        tap(app, list, 0);
        AppDriver.waitFor(() -> AppDriver.screen(app) instanceof NewsListFragment);

        NewsListFragment energy = (NewsListFragment) AppDriver.screen(app);
        app.invalidateOptionsMenu();
        ListView headlines = app.findViewById(R.id.news_list);
        // Waits for both the headlines and the fragment's searchView before the filter is used.
        AppDriver.waitFor(() -> headlines.getAdapter().getCount() > 0 && energy.searchView != null);
        // The unfiltered count, kept so the test can show that clearing the query restores every
        // headline.
        int all = headlines.getAdapter().getCount();
        energy.searchView.setIconified(false);
        energy.searchView.setQuery("inventories", false);
        // Exactly one headline must match "inventories", so item 0 of the filtered adapter is that
        // headline.
        AppDriver.waitFor(() -> headlines.getAdapter().getCount() == 1);
        NewsItem crude = (NewsItem) headlines.getAdapter().getItem(0);
        assertEquals("Crude oil slips as inventories build", crude.getHeadline());
        energy.searchView.setQuery("", false);
        AppDriver.waitFor(() -> headlines.getAdapter().getCount() == all);

        // Once the filter is cleared, the headline is found again by its toString in the full
        // list, because 0 was only its position in the filtered list.
        tap(app, headlines, rows(headlines).indexOf(crude.toString()));
        AppDriver.waitFor(() -> AppDriver.screen(app) instanceof NewsBodyFragment);
        TextView body = app.findViewById(R.id.newsBodyTextView);
        // The body text arrives after the screen appears, so its start is awaited rather than
        // asserted at once.
        AppDriver.waitFor(() -> body.getText().toString().startsWith("December crude fell"));
        assertEquals(crude.getHeadline(), ((TextView) app.findViewById(R.id.headlineTxtView)).getText().toString());
    }

    @Test
    public void searchListsTheHitsOfItsKeywordsAndEmptyKeywordsGetTheirDialog() {
        MainActivity app = news("demo");
        shadowOf(app).clickMenuItem(R.id.action_advanced_search);
        AppDriver.waitFor(() -> AppDriver.screen(app) instanceof SearchFragment);
        // Searching with the keyword field still empty must raise the TEXT_FIELD_EMPTY dialog,
        // which is dismissed before keywords are typed.
        app.findViewById(R.id.newsSearchButton).performClick();
        AlarmsTest.press(AlarmsTest.dialog(app, ErrorCode.TEXT_FIELD_EMPTY), DialogInterface.BUTTON_POSITIVE);

        ((EditText) app.findViewById(R.id.searchEdit)).setText("gold record");
        app.findViewById(R.id.newsSearchButton).performClick();
        AppDriver.waitFor(() -> AppDriver.screen(app) instanceof NewsListFragment);
        ListView hits = app.findViewById(R.id.news_list);
        AppDriver.waitFor(() -> hits.getAdapter().getCount() > 0);
        // Every hit must contain both keywords, compared in lower case, so a headline holding only
        // one of the words fails the test.
        for (int i = 0; i < hits.getAdapter().getCount(); i++) {
            String headline = ((NewsItem) hits.getAdapter().getItem(i)).getHeadline().toLowerCase();
            assertTrue(headline, headline.contains("gold") && headline.contains("record"));
        }
    }

    @Test
    public void userWithoutNewsGetsTheSubscriptionPageLink() {
        MainActivity app = news("basic");
        // The user basic gets the subscription notice on the news screen instead of categories.
        assertEquals(View.VISIBLE, app.findViewById(R.id.noNewsSubscription).getVisibility());
        app.findViewById(R.id.mySubscriptionPage).performClick();
        AppDriver.waitFor(() -> AppDriver.screen(app) instanceof WebContentFragment);
        WebView page = app.findViewById(R.id.webView);
        AppDriver.waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        // The loaded URL must begin with the test server's subscribe page carrying the user name
        // basic; the rest of the query is not checked.
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().startsWith(AppDriver.server().url() + "/subscribe?userName=basic&usrnpass="));
    }
}
