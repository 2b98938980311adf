/*
 * Dispatches every click on the chart settings panel by view id. Arrow buttons step the interval
 * editor through the allowed list for the intraday or tick period. Done buttons write the editor
 * text into the shared ChartSettings singleton and flip the panel back. Radio buttons change the
 * bar style or the period, and text views open sub-screens or an info dialog. Cases that break out
 * of the switch reach the single reloadChart call at the end; cases that return skip it. The style
 * and period radios return early when the choice did not change.
 */
package ro.ralbenex.android.quotesMonitor.quoteDetail.chart;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import equotes.cme.android.R;

import java.lang.ref.WeakReference;

import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.components.BaseDialogFragment;
import ro.ralbenex.android.components.ValueIncrementDecrement;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.android.quotesMonitor.quoteDetail.chart.coverflow.CoverFlowFragment;
import ro.ralbenex.android.quotesMonitor.quoteDetail.chart.indicators.ActiveIndicatorsFragment;
import ro.ralbenex.android.quotesMonitor.quoteDetail.chart.themes.ChartThemesFragment;
import ro.ralbenex.util.tools.DialogManager;

class ChartButtonClickListener implements View.OnClickListener {
    final Html5ChartFragment fragment;
    final Html5ChartFragment chart;
    WeakReference chartRef;

    @Override
    public void onClick(final View v) {

        // The editor is read for every click, so chart must be set even for ids that never use it.
        final ValueIncrementDecrement incrementItem = this.chart.intervalEditor;

        switch (v.getId()) {
        case R.id.left_arrow:
            // Steps one entry back in the indicator interval list. Landing on the first entry,
            // being on it already, or having text not in the list (index -1) all end in the
            // literal "1". For example, with [1, 5, 15] and text "15", idx goes 2 to 1 and "5" is
            // shown. With text "5", idx goes 1 to 0 and "1" is shown.
            if (ChartSettings.getInstance().getPeriod().equalsIgnoreCase("intraday")) {
                final String text = incrementItem.getText();
                int idx = ChartSettings.getInstance().getIndicatorIntervals().indexOf(text);
                if (idx > 0) {
                    idx = idx - 1;
                    if (idx != 0) {
                        incrementItem.setText(ChartSettings.getInstance().getIndicatorIntervals().get(idx));
                        return;
                    }
                }
                incrementItem.setText("1");

            } else if (ChartSettings.getInstance().getPeriod().equalsIgnoreCase("tick")) {
                final String text = incrementItem.getText();
                int idx = ChartSettings.getInstance().getTargetIntervals().indexOf(text);
                if (idx > 0) {
                    idx = idx - 1;
                    if (idx != 0) {
                        incrementItem.setText(ChartSettings.getInstance().getTargetIntervals().get(idx));
                        return;
                    }
                }
                incrementItem.setText("1");

            } else {
                // Periods such as day or week have no interval to step, so the arrows do nothing.
                return;
            }
            return;
        case R.id.right_arrow:
            // Steps one entry forward and stays on the last entry once there. For example, with
            // [1, 5, 15], "5" becomes "15" and "15" stays "15". Text not in the list gives index
            // -1, which steps to the first entry. An empty list leads to get(-1), which throws.
            if (ChartSettings.getInstance().getPeriod().equalsIgnoreCase("intraday")) {
                final String text = incrementItem.getText();
                int idx = ChartSettings.getInstance().getIndicatorIntervals().indexOf(text);
                if (idx != ChartSettings.getInstance().getIndicatorIntervals().size() - 1) {
                    idx = idx + 1;
                    if (idx != ChartSettings.getInstance().getIndicatorIntervals().size()) {
                        incrementItem.setText(ChartSettings.getInstance().getIndicatorIntervals().get(idx));
                    } else {
                        incrementItem.setText(ChartSettings.getInstance().getIndicatorIntervals().get(
                                ChartSettings.getInstance().getIndicatorIntervals().size() - 1));
                    }
                } else {
                    incrementItem.setText(ChartSettings.getInstance().getIndicatorIntervals().get(
                            ChartSettings.getInstance().getIndicatorIntervals().size() - 1));
                }
            } else if (ChartSettings.getInstance().getPeriod().equalsIgnoreCase("tick")) {
                final String text = incrementItem.getText();
                int idx = ChartSettings.getInstance().getTargetIntervals().indexOf(text);
                if (idx != ChartSettings.getInstance().getTargetIntervals().size() - 1) {
                    idx = idx + 1;
                    if (idx != ChartSettings.getInstance().getTargetIntervals().size()) {
                        incrementItem.setText(ChartSettings.getInstance().getTargetIntervals().get(idx));
                    } else {
                        incrementItem.setText(ChartSettings.getInstance().getTargetIntervals().get(
                                ChartSettings.getInstance().getTargetIntervals().size() - 1));
                    }
                } else {
                    incrementItem.setText(ChartSettings.getInstance().getTargetIntervals()
                            .get(ChartSettings.getInstance().getTargetIntervals().size() - 1));
                }
            } else {
                return;
            }
            return;
        // With the interval panel showing, the editor text is committed for the current period.
        // The chart reloads only if that text differs, ignoring case, from the stored value.
        // Periods other than intraday and tick keep reloadData true and always reload.
        case R.id.doneChartBtn:
            if (this.chart.isSettingsVisible()) {

                boolean reloadData = true;
                final String period = ChartSettings.getInstance().getPeriod();
                switch (period) {
                case "intraday":
                    // reloadData must be computed before setInterval overwrites the stored value,
                    // or the comparison would always match.
                    reloadData = !ChartSettings.getInstance().getInterval().equalsIgnoreCase(incrementItem.getText());
                    ChartSettings.getInstance().setInterval(incrementItem.getText());
                    ChartSettings.getInstance().addIndicator(incrementItem.getText());
                    break;
                case "tick":
                    reloadData = !ChartSettings.getInstance().getTradeInterval().equalsIgnoreCase(incrementItem.getText());
                    ChartSettings.getInstance().setTradeInterval(incrementItem.getText());
                    ChartSettings.getInstance().addTarget(incrementItem.getText());
                    break;
                }

                // The soft keyboard is hidden with the root view's window token before the panel
                // flips back.
                final InputMethodManager imm = (InputMethodManager) this.fragment.getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(this.fragment.getView().getRootView().getWindowToken(), 0);
                this.chart.animateSettingsPanel(this.chart.settingsLayout, this.chart.intervalSettings, this.chart.aboveSettings, 0, -90);

                if (reloadData) {
                    this.chart.chartWebView.reloadChart();
                }
                return;

            } else {
                // With the interval panel hidden, the same button clears settingsOpen and slides
                // the whole settings layout away without reloading.
                this.fragment.settingsOpen = false;
                this.chart.chartSettingsLayout.startAnimation(this.fragment.slideUpAnimation);
                this.chart.chartSettingsLayout.setVisibility(View.GONE);
                return;
            }
        case R.id.doneChartTypeBtn:
            this.chart.animateSettingsPanel(this.chart.settingsLayout, this.chart.chartTypeLayout, this.chart.aboveSettings, 0, -90);
            return;
        // Commits the editor text like the done button, but without comparing. It breaks out of
        // the switch, so the chart always reloads at the end.
        case R.id.doneTick:
            switch (ChartSettings.getInstance().getPeriod()) {
            case "intraday":
                ChartSettings.getInstance().setInterval(incrementItem.getText());
                ChartSettings.getInstance().addIndicator(incrementItem.getText());
                break;
            case "tick":
                ChartSettings.getInstance().setTradeInterval(incrementItem.getText());
                ChartSettings.getInstance().addTarget(incrementItem.getText());
                break;
            }
            this.chart.animateSettingsPanel(this.chart.settingsLayout, this.chart.intervalSettings, this.chart.aboveSettings, 0, -90);
            break;
        // Flips to the chart type panel and swaps the done buttons, so doneChartTypeButton
        // replaces doneTick.
        case R.id.chartTypeTxtView:
            this.chart.animateSettingsPanel(this.chart.settingsLayout, this.chart.aboveSettings, this.chart.chartTypeLayout, 0, 90);
            this.chart.doneTick.setVisibility(View.GONE);
            this.chart.doneChartTypeButton.setVisibility(View.VISIBLE);
            return;

        case R.id.browseTxtView:
            Logger.logEvent("Enter Cover Flow", null, null);
            this.chart.openScreen(CoverFlowFragment.class);
            return;
        case R.id.indicatorsTxtView:
            this.chart.openScreen(ActiveIndicatorsFragment.class);
            return;
        case R.id.edit_themes:
            this.chart.openScreen(ChartThemesFragment.class);
            return;
        case R.id.lineButton: {
            // isNotChartStyle must run before setBarType; otherwise it would always see the new
            // style and never reload. The radios are reset before this one is checked. The same
            // order holds for the other style buttons.
            final boolean changed = isNotChartStyle("Lines");
            ChartSettings.getInstance().setBarType("Lines");
            this.chart.resetChartTypeRadios();
            this.chart.lineButton.setChecked(true);
            if (!changed) {
                return;
            }
        }
            break;
        case R.id.areaButton: {
            final boolean changed = isNotChartStyle("Area");
            ChartSettings.getInstance().setBarType("Area");
            this.chart.resetChartTypeRadios();
            this.chart.areaButton.setChecked(true);
            if (!changed) {
                return;
            }
        }
            break;
        case R.id.barsButton: {
            final boolean changed = isNotChartStyle("Bars");
            ChartSettings.getInstance().setBarType("Bars");
            this.chart.resetChartTypeRadios();
            this.chart.barsButton.setChecked(true);
            if (!changed) {
                return;
            }
        }
            break;
        case R.id.candlesButton: {
            final boolean changed = isNotChartStyle("Candles");
            ChartSettings.getInstance().setBarType("Candles");
            this.chart.resetChartTypeRadios();
            this.chart.candlesButton.setChecked(true);
            if (!changed) {
                return;
            }
        }
            break;
        // Switching to tick loads the stored trade interval into the editor, shows doneTick and
        // marks the settings visible. It then labels the editor in ticks and flips to the interval
        // panel. A changed period reloads the chart at once, before any done button is pressed.
        case R.id.tick_radio_btn: {
            final boolean changed = isNotChartType("tick");
            ChartSettings.getInstance().setPeriod("tick");
            incrementItem.setText(ChartSettings.getInstance().getTradeInterval());
            this.chart.resetIntervalRadios();
            this.chart.tickRadio.setChecked(true);
            this.chart.doneTick.setVisibility(View.VISIBLE);
            this.chart.doneChartTypeButton.setVisibility(View.GONE);
            incrementItem.setText(ChartSettings.getInstance().getTradeInterval());
            this.chart.setSettingsVisible(true);
            this.fragment.intervalLabel = this.fragment.getResources().getString(R.string.id_chart_resolution_ticks);
            this.chart.intervalEditor.setLabel(this.fragment.intervalLabel);
            this.chart.animateSettingsPanel(this.chart.settingsLayout, this.chart.aboveSettings, this.chart.intervalSettings, 0, 90);

            if (!changed) {
                return;
            }
        }
            break;
        // Same steps as tick, but with the stored minute interval and the minutes label.
        case R.id.intraday_radio_btn: {
            final boolean changed = isNotChartType("intraday");
            ChartSettings.getInstance().setPeriod("intraday");
            incrementItem.setText(ChartSettings.getInstance().getInterval());
            this.chart.resetIntervalRadios();
            this.chart.intradayRadio.setChecked(true);
            this.chart.doneTick.setVisibility(View.VISIBLE);
            this.chart.doneChartTypeButton.setVisibility(View.GONE);
            incrementItem.setText(ChartSettings.getInstance().getInterval());
            this.chart.setSettingsVisible(true);
            this.fragment.intervalLabel = this.fragment.getResources().getString(R.string.id_chart_resolution_minutes);
            this.chart.intervalEditor.setLabel(this.fragment.intervalLabel);
            this.chart.animateSettingsPanel(this.chart.settingsLayout, this.chart.aboveSettings, this.chart.intervalSettings, 0, 90);

            if (!changed) {
                return;
            }
        }
            break;
        case R.id.daily_radio_btn: {
            // Day, week, month and quarterly only set the period and the radio. No interval panel
            // is opened, and the chart reloads when the period changed.
            final boolean changed = isNotChartType("day");
            ChartSettings.getInstance().setPeriod("day");
            this.chart.resetIntervalRadios();
            this.chart.dailyRadio.setChecked(true);
            if (!changed) {
                return;
            }
        }
            break;
        case R.id.weekly_radio_btn: {
            final boolean changed = isNotChartType("week");
            ChartSettings.getInstance().setPeriod("week");
            this.chart.resetIntervalRadios();
            this.chart.weeklyRadio.setChecked(true);
            if (!changed) {
                return;
            }
        }
            break;
        case R.id.monthly_radio_btn: {
            final boolean changed = isNotChartType("month");
            ChartSettings.getInstance().setPeriod("month");
            this.chart.resetIntervalRadios();
            this.chart.monthlyRadio.setChecked(true);
            if (!changed) {
                return;
            }
        }
            break;
        case R.id.quarterly_radio_btn: {
            final boolean changed = isNotChartType("quarterly");
            ChartSettings.getInstance().setPeriod("quarterly");
            this.chart.resetIntervalRadios();
            this.chart.quarterlyRadio.setChecked(true);
            if (!changed) {
                return;
            }
        }
            break;
        case R.id.tooltipInfo:
            // Shows a TOOLTIP_INFO dialog through DialogManager with a fixed English message and
            // one OK button. The chart is not reloaded.
            final BaseDialogFragment genericDialog = BaseDialogFragment.create(ErrorCode.TOOLTIP_INFO);
            genericDialog.setTitleResource(R.string.id_info);
            genericDialog.putButtonLabel(DialogInterface.BUTTON_POSITIVE, R.string.id_text_ok);
            genericDialog.setMessage("Double tap on chart to enable the crosshair cursor, double tap to hide it. "
                    + "Use the arrows for fine navigation on chart. While crosshair cursor is visible, no zoom or pan gesture is possible.");
            DialogManager.getInstance().sendShow(genericDialog);
            return;
        case R.id.btnResetToDefaults:
            // Only the editor text on fragment is reset to "1". ChartSettings is untouched until a
            // done button commits the value.
            this.fragment.intervalEditor.setText("1");
            return;
        default:
            return;
        }
        // Reached only by doneTick, a changed bar style or a changed period.
        this.chart.chartWebView.reloadChart();
    }

    /* package-private */ ChartButtonClickListener(final Html5ChartFragment fragment, final Html5ChartFragment chart) {
        // fragment is stored directly, while chart is read back from a weak reference and then
        // kept strongly.
        this.fragment = fragment;
        this.chartRef = new WeakReference<Html5ChartFragment>(chart);
        this.chart = (Html5ChartFragment) this.chartRef.get();
    }

    /**
     * Is the current chart not this type
     *
     * @param type the period to check
     * @return true if charts type is not type
     */
    private boolean isNotChartType(final String type) {
        // The comparison ignores case, so "Tick" matches "tick". A null stored period throws
        // NullPointerException.
        return !(ChartSettings.getInstance().getPeriod().equalsIgnoreCase(type));
    }

    /**
     * Is the current chart style not this style
     *
     * @param style the style to check
     * @return true if charts style is not this style
     */
    private boolean isNotChartStyle(final String style) {
        // Ignores case in the same way as isNotChartType.
        return !(ChartSettings.getInstance().getBarType().equalsIgnoreCase(style));
    }
}
