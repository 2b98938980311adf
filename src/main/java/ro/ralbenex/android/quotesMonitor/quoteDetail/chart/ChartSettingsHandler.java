/*
 * Applies chart responses to the ChartSettings and IndicatorRepository singletons. onJson
 * dispatches on the request type's ordinal: one branch reads a single settings object, one loops
 * over a CHART array of saved settings, one builds interval lists through the manager's
 * parseIntervals, and one writes custom colours into the default theme. onResponse and onError do
 * nothing. Every branch writes into process-wide singletons, so the last response or array element
 * processed decides the final state.
 */
package ro.ralbenex.android.quotesMonitor.quoteDetail.chart;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.android.volley.VolleyError;
import ro.ralbenex.android.about.Logger;
import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ServerError;
import ro.ralbenex.request.RequestType;

/*
    Handles the chart related responses: settings, custom theme and custom intervals.
 */
class ChartSettingsHandler implements ResponseHandler {
    final ChartManager manager;

    ChartSettingsHandler(ChartManager theOwner, ChartPlaceholder ignored) {
        this.manager = theOwner;
    }

    @Override
    public void onResponse(VolleyError response, RequestType requestType) {
    }

    @Override
    public void onJson(JSONObject json, RequestType requestType) {
        // The cases match enum ordinal numbers, so dispatch depends on the declaration order of
        // RequestType; inserting or reordering its constants changes which branch runs.
        switch(requestType.ordinal()) {
            case 61: {
                // Reads a single top-level settings object, restores its indicators, then applies
                // each field through the setters, with density always set to "1".
                ChartSettings settings = ChartSettings.getInstance();
                String symbol = json.optString("SY");
                String period = json.optString("RE");
                json.optString("RA");
                String barType = json.optString("VI");
                json.optString("DE");
                String orderType = json.optString("OR");
                // Auto interval is on for "1" and also when AI is absent, since optString then
                // returns an empty string; "0" or any other value turns it off. Spread is on only
                // for the exact string "true".
                boolean autoInterval = json.optString("AI").equals("1") || json.optString("AI").equals("");
                JSONArray indicators = json.optJSONArray("IN");
                boolean spreadVisible = json.optString("SP").equals("true");
                String themeId = json.optString("TH");
                System.out.println("Chart Theme Id from server " + themeId);
                IndicatorRepository.getInstance().restoreIndicators(indicators);
                settings.setSymbol(symbol);
                settings.setPeriod(period);
                settings.setBarType(barType);
                settings.setDensity("1");
                settings.setOrderType(orderType);
                settings.setAutoInterval(autoInterval);
                settings.setSpreadVisible(spreadVisible);
                settings.selectTheme(themeId);
                break;
            }
            case 62: {
                System.out.println("LOAD CHART SETTINGS from device = " + json.toString());
                try {
                    JSONArray charts = json.optJSONArray("CHART");
                    // In this branch and the two below, a missing CHART array only switches auto
                    // interval on, leaving every other setting as it was.
                    if(charts == null) {
                        ChartSettings.getInstance().setAutoInterval(true);
                        break;
                    }

                    int length = charts.length();
                    int index = 0;
                    // Each element overwrites the same singleton fields, so after the loop the
                    // values of the last element remain.
                    while(index < length) {
                        JSONObject chart = charts.getJSONObject(index);
                        String symbol = chart.optString("SY");
                        String orderType = chart.optString("OR");
                        chart.optString("RA");
                        String period = chart.optString("RE");
                        String barType = chart.optString("VI");
                        chart.optString("DE");
                        boolean spreadVisible = chart.optString("SP").equals("true");
                        boolean autoInterval = chart.optString("AI").equals("1") || chart.optString("AI").equals("");
                        // Indicators are saved here as [name, [[param, value], ...]]; they are
                        // restored in the server's layout {NA, PR:[{ID, VL}]}.
                        JSONArray saved = chart.optJSONArray("IN");
                        // Example: ["RSI", [["period", "14"]]] becomes
                        // {"NA":"RSI","PR":[{"ID":"period","VL":"14"}]}; a missing pair list gives
                        // an empty PR array, and a missing IN gives an empty indicators array.
                        JSONArray indicators = new JSONArray();
                        for (int i = 0; saved != null && i < saved.length(); i++) {
                            JSONArray pairs = saved.getJSONArray(i).optJSONArray(1);
                            JSONArray parameters = new JSONArray();
                            for (int k = 0; pairs != null && k < pairs.length(); k++) {
                                parameters.put(new JSONObject().put("ID", pairs.getJSONArray(k).optString(0)).put("VL", pairs.getJSONArray(k).optString(1)));
                            }
                            indicators.put(new JSONObject().put("NA", saved.getJSONArray(i).optString(0)).put("PR", parameters));
                        }
                        IndicatorRepository.getInstance().restoreIndicators(indicators);
                        String themeId = chart.optString("TH");
                        ChartSettings.getInstance().setPeriod(period);
                        ChartSettings.getInstance().setBarType(barType);
                        ChartSettings.getInstance().setDensity("1");
                        ChartSettings.getInstance().setSymbol(symbol);
                        ChartSettings.getInstance().setOrderType(orderType);
                        ChartSettings.getInstance().setAutoInterval(autoInterval);
                        ChartSettings.getInstance().setSpreadVisible(spreadVisible);
                        ChartSettings.getInstance().selectTheme(themeId);
                        ++index;
                    }

                    break;
                }
                catch(Exception e) {
                    Logger.logError(e, null);
                    break;
                }
            }
            case 64: {
                System.out.println("LOAD CHART CUSTOM INTERVAL from device = " + json.toString());
                try {
                    JSONArray charts = json.optJSONArray("CHART");
                    if(charts == null) {
                        ChartSettings.getInstance().setAutoInterval(true);
                        break;
                    }

                    int length = charts.length();
                    int index = 0;
                    while(index < length) {
                        // TAR and IAR fall back to the default lists when missing or empty, so no
                        // empty interval list is stored from here; a missing TR or IR is stored as
                        // an empty string.
                        JSONObject chart = charts.getJSONObject(index);
                        String tradeInterval = chart.optString("TR");
                        String interval = chart.optString("IR");
                        ArrayList targetIntervals = this.manager.parseIntervals(chart.optJSONArray("TAR"), true);
                        ArrayList indicatorIntervals = this.manager.parseIntervals(chart.optJSONArray("IAR"), false);
                        ChartSettings.getInstance().setTargetIntervals(targetIntervals);
                        ChartSettings.getInstance().setIndicatorIntervals(indicatorIntervals);
                        ChartSettings.getInstance().setTradeInterval(tradeInterval);
                        ChartSettings.getInstance().setInterval(interval);
                        ++index;
                    }

                    break;
                }
                catch(Exception e) {
                    Logger.logError(e, null);
                    break;
                }
            }
            case 63: {
                System.out.println("LOAD CHART CUSTOM THEME from device = " + json.toString());
                try {
                    JSONArray charts = json.optJSONArray("CHART");
                    if(charts == null) {
                        ChartSettings.getInstance().setAutoInterval(true);
                        break;
                    }

                    int length = charts.length();
                    int index = 0;
                    while(index < length) {
                        // A chart without CTH makes optJSONObject return null and the call on it
                        // throws, which the catch below logs; otherwise each id and value pair is
                        // written into the theme returned by getDefaultTheme.
                        JSONArray colors = charts.getJSONObject(index).optJSONObject("CTH").optJSONArray("colors");
                        int colorIndex = 0;
                        while(colorIndex < colors.length()) {
                            JSONObject color = colors.optJSONObject(colorIndex);
                            ChartSettings.getInstance().getDefaultTheme().setColor(color.optString("id"), color.optString("value"));
                            ++colorIndex;
                        }

                        ++index;
                    }

                    break;
                }
                catch(Exception e) {
                    Logger.logError(e, null);
                    break;
                }
            }
            default:
                break;
        }
    }

    @Override
    public void onError(ServerError error) {
    }
}
