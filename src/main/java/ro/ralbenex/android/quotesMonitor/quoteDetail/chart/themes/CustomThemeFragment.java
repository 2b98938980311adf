/*
 * Edits the custom chart theme using four swatches (background, data, grid, info), a color picker
 * image and a live preview. CustomThemeClickListener chooses which swatch the picker paints.
 * ColorPickerTouchListener paints that swatch and, when the finger lifts, copies the swatch colors
 * into the four hex string fields and calls applyColors, which writes them into the theme and
 * saves it. The colors present when the view was created are kept, and canGoBack writes them back
 * and saves again.
 */
package ro.ralbenex.android.quotesMonitor.quoteDetail.chart.themes;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import equotes.cme.android.R;

import java.util.Objects;

import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.BaseFragment;
import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.quote.IdPool;
import ro.ralbenex.android.quotes.QMPageManager;
import ro.ralbenex.android.quotes.detail.QuoteDetailManager;
import ro.ralbenex.android.quotesMonitor.quoteDetail.chart.ChartManager;
import ro.ralbenex.android.quotesMonitor.quoteDetail.chart.ChartSettings;
import ro.ralbenex.android.quotesMonitor.quoteDetail.chart.ChartType;
import ro.ralbenex.android.quotesMonitor.quoteDetail.chart.ThemesChartWebView;
import ro.ralbenex.request.ChartSettingsStore;
import ro.ralbenex.util.tools.ColorUtils;

public class CustomThemeFragment extends BaseFragment {

    /**
     * Color swatches; each one's background color is the color being edited for that role.
     */
    View backgroundView;
    View dataView;
    View gridView;
    View infoView;

    /**
     * Border views shown around the selected swatch.
     */
    View backgroundBorder;
    View dataBorder;
    View gridBorder;
    View infoBorder;

    /**
     * Labels, shown in activeTextColor while their swatch is selected.
     */
    TextView backgroundText;
    TextView dataText;
    TextView infoText;
    TextView gridText;


    private View doneButton;
    ImageView colorPickerView;
    /**
     * Pixels sampled by ColorPickerTouchListener; touch points are checked against its size.
     */
    Bitmap colorPickerBitmap;
    /**
     * The swatch the picker paints; it starts as the background swatch.
     */
    View selectedView;
    int activeTextColor;
    private int inactiveTextColor;

    private View.OnClickListener clickListener;
    private ColorPickerTouchListener touchListener;
    ThemesChartWebView chartView;
    private ChartTheme theme;
    private boolean pendingReload = false;

    /**
     * Hex color strings read from the swatches on touch up and written into the theme by
     * applyColors.
     */
    String backgroundColor;
    String dataColor;
    String infoColor;
    String gridColor;

    /**
     * Colors at view creation, restored by canGoBack.
     */
    private String savedDataColor;
    private String savedInfoColor;
    private String savedGridColor;
    private String savedBackgroundColor;



    public CustomThemeFragment() {
    }

    public void onCreate(Bundle bundle) {

        super.onCreate(bundle);
        setRetainInstance(true);
        setHasOptionsMenu(true);
        setTitleText(getString(R.string.id_text_edit));

        Logger.trace("onCreate", Thread.currentThread().getStackTrace());
    }

    /**
     * Uses the same color id mapping as applyColors, fed from the saved snapshot, and then returns
     * true.
     */
    @Override
    public boolean canGoBack() {
        // put back initial colors and save them.
        theme.setColor("colorBackground", this.savedBackgroundColor);
        theme.setColor("colorGrid", this.savedGridColor);
        theme.setColor("colorValues", this.savedInfoColor);
        theme.setColor("colorTime", this.savedInfoColor);
        theme.setColor("colorInfo", this.savedInfoColor);
        theme.setColor("colorDataviewLine", this.savedDataColor);
        theme.setColor("colorDataviewArea", this.savedDataColor);
        theme.setColor("colorDataviewLowCandle", this.savedDataColor);
        // The high candle color is fixed to white here and in applyColors, not taken from any
        // swatch.
        theme.setColor("colorDataviewHighCandle", "#FFFFFF");
        theme.setColor("colorDataviewLowBar", this.savedDataColor);
        theme.setColor("colorDataviewHighBar", this.savedDataColor);

        // theme came from getDefaultTheme and is edited in place before being set back as default
        // and saved.
        ChartSettings.getInstance().setDefaultTheme(theme);
        ChartSettingsStore.getInstance().saveCustomTheme();

        return true;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup viewgroup, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.custom_theme_layout, viewgroup, false);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {

        // The theme is fetched on every view creation, so edits target whatever the default theme
        // is at that time.
        theme = ChartSettings.getInstance().getDefaultTheme();
        // White marks the selected swatch's label and gray marks the others.
        activeTextColor = ColorUtils.getColor(CVSApplication.getInstance().getApplicationContext(), R.color.white);
        inactiveTextColor = ColorUtils.getColor(CVSApplication.getInstance().getApplicationContext(), R.color.cs_gray_color);
        // This fragment has no onDestroyView, so with the retained instance the preview outlives a
        // view and the else branch moves it into the new container.
        if (this.chartView == null) {

            Objects.requireNonNull(IdPool.getInstance());
            // Built with the application context and the active page's first symbol, then switched
            // to the current quote's symbol below.
            this.chartView = new ThemesChartWebView(CVSApplication.getInstance().getApplicationContext(), QMPageManager.getInstance().getActivePage().getItem(0).getSymbol());

            LinearLayout.LayoutParams linLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            this.chartView.setLayoutParams(linLayoutParams);
            ((RelativeLayout) view.findViewById(R.id.ChartContainer)).addView(this.chartView);

            this.chartView.setSymbol(QuoteDetailManager.getInstance().getCurrentQuote().getSymbol());

            String chartUrl = ChartManager.getInstance().buildDefaultChartUrl(QuoteDetailManager.getInstance().getCurrentQuote().getSymbol(), false, ChartType.HTML5_THEMES_CHART);
            this.chartView.loadUrl(chartUrl);

            pendingReload = false;
        }
        else {
            ((RelativeLayout) this.chartView.getParent()).removeView(this.chartView);
            ((RelativeLayout) view.findViewById(R.id.ChartContainer)).addView(this.chartView);
        }

        this.colorPickerView = (ImageView)view.findViewById(R.id.color_picker_imageView);
        this.colorPickerView.buildDrawingCache(true);
        // The picker image's drawable must be a BitmapDrawable; its bitmap is sampled at its own
        // pixel size.
        colorPickerBitmap = ((BitmapDrawable)colorPickerView.getDrawable()).getBitmap();

        this.backgroundView = view.findViewById(R.id.backgroundView);
        this.dataView = view.findViewById(R.id.dataView);
        this.gridView = view.findViewById(R.id.gridView);
        this.infoView = view.findViewById(R.id.infoView);

        this.backgroundBorder = view.findViewById(R.id.backgroundViewBordered);
        this.dataBorder = view.findViewById(R.id.dataViewBordered);
        this.gridBorder = view.findViewById(R.id.gridViewBordered);
        this.infoBorder = view.findViewById(R.id.infoViewBordered);

        this.backgroundText = (TextView) view.findViewById(R.id.background_textView);
        this.dataText = (TextView) view.findViewById(R.id.data_textView);
        this.infoText = (TextView) view.findViewById(R.id.info_textView);
        this.gridText =  (TextView) view.findViewById(R.id.grid_textView);

        // Reads the four editable colors from the colorBackground, colorGrid, colorInfo and
        // colorDataviewLine entries.
        backgroundColor = ChartSettings.getInstance().getDefaultTheme().getColor("colorBackground").getValue();
        gridColor = ChartSettings.getInstance().getDefaultTheme().getColor("colorGrid").getValue();
        infoColor = ChartSettings.getInstance().getDefaultTheme().getColor("colorInfo").getValue();
        dataColor = ChartSettings.getInstance().getDefaultTheme().getColor("colorDataviewLine").getValue();

        // Snapshot for canGoBack, taken before any edit.
        this.savedBackgroundColor = backgroundColor;
        this.savedGridColor = gridColor;
        this.savedInfoColor = infoColor;
        this.savedDataColor = dataColor;

        // Showing the colors as swatch backgrounds also gives ColorPickerTouchListener the
        // ColorDrawables it reads back.
        this.backgroundView.setBackgroundColor(Color.parseColor(backgroundColor));
        this.dataView.setBackgroundColor(Color.parseColor(dataColor));
        this.gridView.setBackgroundColor(Color.parseColor(gridColor));
        this.infoView.setBackgroundColor(Color.parseColor(infoColor));

        // The background swatch starts selected, matching selectedView.
        this.backgroundBorder.setVisibility(View.VISIBLE);
        this.selectedView = backgroundView;
        backgroundText.setTextColor(activeTextColor);

        this.doneButton = view.findViewById(R.id.doneChartBtn);

        this.touchListener = new ColorPickerTouchListener(this);
        this.colorPickerView.setOnTouchListener(this.touchListener);

        // All four swatches and the done button share one CustomThemeClickListener.
        this.clickListener = new CustomThemeClickListener(this);
        this.backgroundView.setOnClickListener(this.clickListener);
        this.dataView.setOnClickListener(this.clickListener);
        this.gridView.setOnClickListener(this.clickListener);
        this.infoView.setOnClickListener(this.clickListener);

        this.doneButton.setOnClickListener(this.clickListener);
    }

    /**
     * Called before a swatch is selected, so only the new border shows.
     */
    void hideBorders() {
        this.backgroundBorder.setVisibility(View.GONE);
        this.dataBorder.setVisibility(View.GONE);
        this.gridBorder.setVisibility(View.GONE);
        this.infoBorder.setVisibility(View.GONE);
    }

    /**
     * Sets every label to the inactive gray.
     */
    void resetTextColors() {
        this.gridText.setTextColor(inactiveTextColor);
        this.dataText.setTextColor(inactiveTextColor);
        this.backgroundText.setTextColor(inactiveTextColor);
        this.infoText.setTextColor(inactiveTextColor);
    }

    /**
     * Maps the four edited colors onto eleven theme entries. Info feeds values, time and info;
     * data feeds line, area, low candle, low bar and high bar; high candle is fixed white. The
     * theme is then set as default and saved. For example, dataColor #00FF00 makes all five data
     * entries #00FF00.
     */
    public void applyColors() {
        theme.setColor("colorBackground", this.backgroundColor);
        theme.setColor("colorGrid", this.gridColor);
        theme.setColor("colorValues", this.infoColor);
        theme.setColor("colorTime", this.infoColor);
        theme.setColor("colorInfo", this.infoColor);
        theme.setColor("colorDataviewLine", this.dataColor);
        theme.setColor("colorDataviewArea", this.dataColor);
        theme.setColor("colorDataviewLowCandle", this.dataColor);
        theme.setColor("colorDataviewHighCandle", "#FFFFFF");
        theme.setColor("colorDataviewLowBar", this.dataColor);
        theme.setColor("colorDataviewHighBar", this.dataColor);

        ChartSettings.getInstance().setDefaultTheme(theme);
        ChartSettingsStore.getInstance().saveCustomTheme();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d("onDestroy");

        // Releases the preview, which otherwise outlives views of the retained fragment.
        if (chartView != null) {
            chartView.destroy();
            chartView = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Set on pause so the next resume refreshes the preview colors.
        this.pendingReload = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pendingReload) {
            chartView.refreshColors();
            pendingReload = false;
        }

    }
}
