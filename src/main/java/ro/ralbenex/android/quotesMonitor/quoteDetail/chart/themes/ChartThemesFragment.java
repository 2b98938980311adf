/*
 * Shows the theme picker: a list of chart themes under a live chart preview, with an edit button
 * laid over the preview. Row clicks go to ThemeItemClickListener, which selects the theme, and the
 * edit button opens CustomThemeFragment. The preview and button are built in onViewCreated and
 * dropped in onDestroyView. A pause sets a flag, so the next resume refreshes the preview's
 * colors. ChartThemeAdapter stores row views in this fragment's package fields as each row is
 * bound.
 */
package ro.ralbenex.android.quotesMonitor.quoteDetail.chart.themes;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import equotes.cme.android.R;

import java.util.ArrayList;
import java.util.Objects;

import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.BaseFragment;
import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.quote.IdPool;
import ro.ralbenex.android.quotes.QMPageManager;
import ro.ralbenex.android.quotes.detail.QuoteDetailManager;
import ro.ralbenex.android.quotesMonitor.quoteDetail.chart.ChartManager;
import ro.ralbenex.android.quotesMonitor.quoteDetail.chart.ChartType;
import ro.ralbenex.android.quotesMonitor.quoteDetail.chart.ThemesChartWebView;

public class ChartThemesFragment extends BaseFragment {

    private ListView themesList;

    /**
     * Written by ChartThemeAdapter on each getView, so they hold the views of the most recently
     * bound row.
     */
    LinearLayout rowLayout;
    TextView nameText;
    ImageView selectedIcon;

    /**
     * Themes from ChartManager, read by position by both the adapter and the click listener.
     */
    ArrayList themes;

    ChartThemeAdapter adapter;
    private ThemeItemClickListener itemClickListener;
    private Context appContext;

    ThemesChartWebView chartView;
    /**
     * Set on pause and cleared once onResume has refreshed the preview colors.
     */
    private boolean pendingReload = false;
    /**
     * Overlaid on the preview; the adapter and the click listener show it while the selected theme
     * has id Custom.
     */
    ImageView editButton;

    public ChartThemesFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the fragment instance across configuration changes, though onDestroyView still
        // drops the preview so it is rebuilt.
        setRetainInstance(true);
        Logger.trace("onCreate", Thread.currentThread().getStackTrace());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout.
        return inflater.inflate(R.layout.chart_themes_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The preview view and edit button are built with the fragment view and released with it
        // in onDestroyView.
        if (this.chartView == null) {
            // Fails with NullPointerException before the preview is built if IdPool has no
            // instance.
            Objects.requireNonNull(IdPool.getInstance());
            // Constructed with the active page's first symbol; setSymbol below switches it to the
            // current quote's symbol.
            this.chartView = new ThemesChartWebView(getContext(), QMPageManager.getInstance().getActivePage().getItem(0).getSymbol());
            LinearLayout.LayoutParams linLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            this.chartView.setLayoutParams(linLayoutParams);
            ((RelativeLayout) view.findViewById(R.id.ChartContainer)).addView(this.chartView);

            this.chartView.setSymbol(QuoteDetailManager.getInstance().getCurrentQuote().getSymbol());

            String chartUrl = ChartManager.getInstance().buildDefaultChartUrl(QuoteDetailManager.getInstance().getCurrentQuote().getSymbol(), false, ChartType.HTML5_THEMES_CHART);
            this.chartView.loadUrl(chartUrl);

            DisplayMetrics mDisplayMetrics = getResources().getDisplayMetrics();
            this.editButton = new ImageView(getContext());
            this.editButton.setBackgroundColor(getResources().getColor(R.color.edit_custom_theme_button));
            this.editButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_custom_theme_selected));

            // scaledDensity is truncated to an int. At 2.625 the button is 50 × 2 = 100 px square
            // with 20 px margins, and below 1.0 both become zero.
            final int density = (int) mDisplayMetrics.scaledDensity;
            final int pixelValue = 50 * density;

            RelativeLayout.LayoutParams editButtonParams = new RelativeLayout.LayoutParams(pixelValue, pixelValue);
            int pixMargins = 10 * density;
            // Pins the button to the container's top right corner.
            editButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            editButtonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            editButtonParams.setMargins(pixMargins, pixMargins, pixMargins, pixMargins);

            this.editButton.setLayoutParams(editButtonParams);
            ((RelativeLayout) view.findViewById(R.id.ChartContainer)).addView(this.editButton, editButtonParams);

            // A freshly loaded preview already shows current colors, so no refresh is pending.
            pendingReload = false;
        }
        else {
            ((RelativeLayout) this.chartView.getParent()).removeView(this.chartView);
            ((RelativeLayout) this.editButton.getParent()).removeView(this.editButton);
            ((RelativeLayout) view.findViewById(R.id.ChartContainer)).addView(this.chartView);
            ((RelativeLayout) view.findViewById(R.id.ChartContainer)).addView(this.editButton);
        }

        this.themesList = (ListView) view.findViewById(R.id.chartThemesListView);
        ((RelativeLayout) this.editButton.getParent()).removeView(this.editButton);
        ((RelativeLayout) view.findViewById(R.id.ChartContainer)).addView(this.editButton);

        this.itemClickListener = new ThemeItemClickListener(this);
        // Rows are inflated with the application context rather than the activity.
        this.appContext = CVSApplication.getInstance().getApplicationContext();
        this.themes = ChartManager.getInstance().getThemes();
        this.adapter = new ChartThemeAdapter(this, appContext, this.themes);

        this.themesList.setOnItemClickListener(this.itemClickListener);

        this.editButton.setOnClickListener(v -> {
            openScreen(CustomThemeFragment.class);
        });
        setTitleText(getString(R.string.id_charts_chartthemes));

        this.themesList.setAdapter(this.adapter);
    }

    @Override
    public void onDestroyView() {
        // The preview view and edit button hold the activity context, so they go with the view.
        if (chartView != null) {
            // The preview is detached before destroy and then nulled, so the next onViewCreated
            // builds a new one.
            ViewGroup chartParent = (ViewGroup) chartView.getParent();
            if (chartParent != null) {
                chartParent.removeView(chartView);
            }
            chartView.destroy();
            chartView = null;
        }
        // Dropping the button reference lets onViewCreated create a new one for the next view.
        editButton = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The chart view is normally released with the fragment view; this releases it if it is
        // still held when the fragment itself is destroyed.
        if (chartView != null) {
            chartView.destroy();
            chartView = null;
        }
        Logger.d("onDestroy");
    }

    @Override
    public void onPause() {
        super.onPause();
        this.pendingReload = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes the preview after a pause, so colors changed while away, such as in the custom
        // theme editor, show on return.
        if (pendingReload) {
            chartView.refreshColors();
            pendingReload = false;
        }
    }
}
