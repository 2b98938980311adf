package ro.ralbenex.android.quotes.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import equotes.cme.android.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ro.ralbenex.AppDriver;
import ro.ralbenex.android.quotes.QuotesMonitorFragment;
import ro.ralbenex.ui.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class QuoteDetailTest {

    static RecyclerView rows(MainActivity app) {
        AppDriver.connect(app, "demo", "demo123");
        AppDriver.waitFor(() -> AppDriver.screen(app) instanceof QuotesMonitorFragment);
        ViewGroup pager = app.findViewById(R.id.viewPager);
        AppDriver.waitFor(() -> pager.getChildCount() > 0 && ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(1) != null);
        return (RecyclerView) pager.getChildAt(0);
    }

    @Test
    public void rowTapOpensPagerOfThePageQuotes() {
        MainActivity app = AppDriver.launch();
        RecyclerView list = rows(app);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        AppDriver.waitFor(() -> AppDriver.screen(app) instanceof QuoteDetailFragment);
        System.out.println("TITLE " + app.getTitle());
    }
}
