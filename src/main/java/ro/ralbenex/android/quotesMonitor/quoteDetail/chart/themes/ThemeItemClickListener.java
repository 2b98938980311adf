package ro.ralbenex.android.quotesMonitor.quoteDetail.chart.themes;

import android.view.View;
import android.widget.AdapterView;

import ro.ralbenex.android.quotesMonitor.quoteDetail.chart.ChartSettings;

/**
 * Handles taps in the theme list: selects the theme, redraws the list and chart, then sets the
 * edit button.
 */
public class ThemeItemClickListener implements AdapterView.OnItemClickListener {

    final ChartThemesFragment owner;
    public ThemeItemClickListener(ChartThemesFragment fragmentParam) {
        owner = fragmentParam;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Selection is stored by theme id in ChartSettings; the adapter checks it on the next
        // bind.
        ChartSettings.getInstance().selectTheme(((ChartTheme) owner.themes.get(position)).getId());
        // Rebinds every row so the selection icon moves to the tapped theme.
        owner.adapter.notifyDataSetChanged();
        //only on custom theme click an edit theme button is displayed, otherwise edit button stays hidden
        //until a custom theme is selected.
        owner.chartView.refreshColors();
        if (((ChartTheme) owner.themes.get(position)).getId().equals("Custom")) {
            owner.editButton.setVisibility(View.VISIBLE);
        }
        else {
            owner.editButton.setVisibility(View.GONE);
        }
    }
}
