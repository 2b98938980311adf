/*
 * Checks two adapters' filters directly on the application context, with no activity launched. The
 * components FilterableAdapter keeps items containing the text in any case, and this package's
 * FilterableAdapter keeps rows with a word starting with the text. The filter helper turns the
 * asynchronous Filter call into a blocking step, so each count is read only after filtering has
 * finished.
 */
package ro.ralbenex.android.about;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.Filterable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ro.ralbenex.AppDriver;

/** The two list filters the screens use: substring (components) and word prefix (about). */
@RunWith(RobolectricTestRunner.class)
public class ListFiltersTest {

    /**
     * Filtering reports through its listener rather than returning. The one-element array lets the
     * lambda set a flag the wait can read, since captured locals must be effectively final.
     */
    private static void filter(Filterable adapter, String text) {
        boolean[] done = {false};
        adapter.getFilter().filter(text, count -> done[0] = true);
        AppDriver.waitFor(() -> done[0]);
    }

    @Test
    public void substringFilterKeepsMatchesAndAnEmptyTextRestoresAll() {
        Application app = RuntimeEnvironment.getApplication();
        ro.ralbenex.android.components.FilterableAdapter adapter = new ro.ralbenex.android.components.FilterableAdapter(
                app, android.R.layout.simple_list_item_1, android.R.id.text1, new ArrayList<>(Arrays.asList("ESZ5", "NQZ5", "CLF6")));
        // Lower-case "z5" matches ESZ5 and NQZ5 but not CLF6, giving 2; the empty text then brings
        // back all 3.
        filter(adapter, "z5");
        assertEquals(2, adapter.getCount());
        filter(adapter, "");
        assertEquals(3, adapter.getCount());
    }

    @Test
    public void wordPrefixFilterMatchesTheStartOfAnyWord() {
        List<Map<String, String>> rows = new ArrayList<>();
        for (String label : new String[]{"Monday, May 4", "Tuesday, May 5"}) {
            Map<String, String> row = new HashMap<>();
            row.put("label", label);
            rows.add(row);
        }
        FilterableAdapter adapter = new FilterableAdapter(RuntimeEnvironment.getApplication(), rows,
                android.R.layout.simple_list_item_1, new String[]{"label"}, new int[]{android.R.id.text1}, true);
        // "tue" starts the word "Tuesday" in one label only. "ay" sits inside both day names but
        // starts no word, so the count drops to 0.
        filter(adapter, "tue");
        assertEquals(1, adapter.getCount());
        filter(adapter, "ay");
        assertEquals(0, adapter.getCount());
    }
}
