/*
 * Sends the chart settings from ChartSettings and the indicator summary from IndicatorRepository
 * as one ten-element JSON array parameter.
 */
package ro.ralbenex.request;

import org.json.JSONArray;

import ro.ralbenex.android.quotesMonitor.quoteDetail.chart.ChartSettings;
import ro.ralbenex.android.quotesMonitor.quoteDetail.chart.IndicatorRepository;
import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ApiRequest;

public class SaveChartRequest extends ApiRequest {
    public static final String requestName = RequestType.SAVE_CHART.toString();

    @Override
    protected Object[] buildParams() {
        final ChartSettings chartSettings = ChartSettings.getInstance();
        Object[] params = new Object[1];
        JSONArray chartSettingsArray = new JSONArray();
        chartSettingsArray.put(chartSettings.getSymbol());
        chartSettingsArray.put(chartSettings.getPeriod());
        // Empty values fall back to defaults: interval "1", density "2", order type "normal"; e.g.
        // density "" is sent as "2". These three getters must not return null, since equals is
        // called on them.
        chartSettingsArray.put(chartSettings.getIntervalForType().equals("") ? "1" : chartSettings.getIntervalForType());
        chartSettingsArray.put(chartSettings.getBarType());
        chartSettingsArray.put(chartSettings.getDensity().equals("") ? "2" : chartSettings.getDensity());
        chartSettingsArray.put(chartSettings.getOrderType().equals("") ? "normal" : chartSettings.getOrderType());
        // Booleans travel as text: auto interval as "1" or "0" and spread visibility as "true" or
        // "false".
        chartSettingsArray.put(!chartSettings.isAutoInterval() ? "0" : "1");
        chartSettingsArray.put(IndicatorRepository.getInstance().getIndicatorsSummaryJson());
        chartSettingsArray.put(chartSettings.isSpreadVisible() ? "true" : "false");
        chartSettingsArray.put(chartSettings.getCurrentTheme());
        params[0] = chartSettingsArray;
        return params;
    }

    public SaveChartRequest(ResponseHandler callback) {
        super(RequestType.SAVE_CHART, requestName, callback);
    }
}
