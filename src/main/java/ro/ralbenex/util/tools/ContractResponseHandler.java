/*
 * Receives the reply to one contract-details request for a single symbol and turns it into a
 * ContractInfo. onJson reads the format, value, lot size, flags and descriptive fields with
 * fallbacks for missing keys, then reads the high/low ranges. It then stores the result in the
 * cache's table under the shared lock and finally tells the listener. onError passes the server's
 * error id to the listener instead. Each handler is bound at construction to the cache, the symbol
 * it was created for and an optional listener.
 */
package ro.ralbenex.util.tools;

import com.android.volley.VolleyError;

import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

import ro.ralbenex.android.about.Logger;
import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ServerError;
import ro.ralbenex.request.RequestType;

class ContractResponseHandler implements ResponseHandler {

    private final String symbol;
    private final ChartDataCallback listener;
    /**
     * Read to reach the table and its lock when the reply arrives.
     */
    final ContractCache cache;

    @Override
    public void onResponse(VolleyError requestInfo,
                           RequestType requestType) {
    }

    @Override
    public void onError(ServerError serverError) {
        // A null listener means nobody is waiting, so errors are dropped.
        if (listener != null) {
            listener.onContractDetailsError(symbol,
                    serverError.errorId);
        }
    }

    @Override
    public void onJson(JSONObject jsonObject, RequestType requestType) {
        // A null body leaves the cache unchanged and the listener uncalled.
        if (jsonObject == null) {
            return;
        }
        String pf = jsonObject.optString("PF");
        // Missing format keys fall back to a backslash and missing values to 1; only the first
        // character of a format string is kept, so "AB" becomes 'A'.
        char pfChar = pf == null || pf.length() <= 0 ? '\\' : pf.charAt(0);
        String pv = jsonObject.optString("PV");
        double pvDouble = pv == null || pv.length() <= 0 ? 1 : Double
                .parseDouble(pv);
        String op = jsonObject.optString("OPF");
        char openChar = op == null || op.length() <= 0 ? '\\' : op.charAt(0);
        String opv = jsonObject.optString("OPV");
        double openDouble = opv == null || opv.length() <= 0 ? 1 : Double
                .parseDouble(opv);
        String sp = jsonObject.optString("SPF");
        char settleChar = sp == null || sp.length() <= 0 ? '\\' : sp
                .charAt(0);
        String spv = jsonObject.optString("SPV");
        double settleDouble = spv == null || spv.length() <= 0 ? 1 : Double
                .parseDouble(spv);
        String ls = jsonObject.optString("LS");
        if (ls == null || ls.length() == 0)
            ls = "";
        String realContract = jsonObject.optString("RC");
        if (realContract == null || realContract.length() == 0)
            realContract = "";

        String openCloseString = jsonObject.optString("OC");
        // Only the exact text true sets the flag; any other text or a missing key gives false.
        boolean openClose = openCloseString != null
                && openCloseString.length() != 0 ? openCloseString
                .equals("true") : false;
        String country = jsonObject.optString("CTY");
        String currency = jsonObject.optString("CRY");
        // Same 100000 default that ContractCache returns for unknown symbols.
        int confidence = jsonObject.optInt("CONF", 100000);

        ContractInfo ci = new ContractInfo(cache, symbol,
                realContract, pfChar, pvDouble, settleChar, settleDouble,
                openChar, openDouble, ls, openClose, country,
                currency, confidence);

        ci.setContractName(jsonObject.optString("CD"));
        ci.setExchange(jsonObject.optString("EXC"));
        ci.setContractValue(jsonObject.optString("CV"));
        ci.setMinimumTick(jsonObject.optString("MT"));
        ci.setMinimumTickValue(jsonObject.optString("MTV"));
        ci.setDailyHardLimits(jsonObject.optString("DHL"));
        ci.setOpenTime(jsonObject.optString("OT"));
        ci.setCloseTime(jsonObject.optString("CL"));
        ci.setInitialMargin(jsonObject.optString("IM"));
        ci.setExpirationDate(jsonObject.optString("ED"));

        // Ranges are best effort: if CH is missing, optJSONArray returns null and the loop throws,
        // which is logged, and the contract is still stored without ranges.
        try {
            Hashtable chartData = new Hashtable();
            JSONArray jsonData = jsonObject.optJSONArray("CH");
            // Array positions are fixed: 0 lifetime, 1 one year, 2 six months, 3 three months, 4
            // one month, 5 session; positions from 6 on are ignored.
            for (int i = 0; i < jsonData.length(); i++) {
                if (i == 0) {
                    // A non-object entry makes jData null; the resulting throw ends the loop,
                    // keeping the ranges already set.
                    JSONObject jData = jsonData.optJSONObject(i);
                    Hashtable data = new Hashtable();
                    data.put("HG", jData.optString("HG"));
                    data.put("LO", jData.optString("LO"));
                    chartData.put("lifetime", data);
                    ci.setLifetimeHigh(jData.optString("HG"));
                    ci.setLifetimeLow(jData.optString("LO"));
                } else if (i == 1) {
                    JSONObject jData = jsonData.optJSONObject(i);
                    Hashtable data = new Hashtable();
                    data.put("HG", jData.optString("HG"));
                    data.put("LO", jData.optString("LO"));
                    chartData.put("1 year", data);
                    ci.setOneYearHigh(jData.optString("HG"));
                    ci.setOneYearLow(jData.optString("LO"));
                } else if (i == 2) {
                    JSONObject jData = jsonData.optJSONObject(i);
                    Hashtable data = new Hashtable();
                    data.put("HG", jData.optString("HG"));
                    data.put("LO", jData.optString("LO"));
                    chartData.put("6 months", data);
                    ci.setSixMonthsHigh(jData.optString("HG"));
                    ci.setSixMonthsLow(jData.optString("LO"));
                } else if (i == 3) {
                    JSONObject jData = jsonData.optJSONObject(i);
                    Hashtable data = new Hashtable();
                    data.put("HG", jData.optString("HG"));
                    data.put("LO", jData.optString("LO"));
                    chartData.put("3 months", data);
                    ci.setThreeMonthsHigh(jData.optString("HG"));
                    ci.setThreeMonthsLow(jData.optString("LO"));
                } else if (i == 4) {
                    JSONObject jData = jsonData.optJSONObject(i);
                    Hashtable data = new Hashtable();
                    data.put("HG", jData.optString("HG"));
                    data.put("LO", jData.optString("LO"));
                    chartData.put("1 month", data);
                    ci.setOneMonthHigh(jData.optString("HG"));
                    ci.setOneMonthLow(jData.optString("LO"));
                } else if (i == 5) {
                    JSONObject jData = jsonData.optJSONObject(i);
                    Hashtable data = new Hashtable();
                    data.put("HG", jData.optString("HG"));
                    data.put("LO", jData.optString("LO"));
                    chartData.put("session", data);
                    ci.setSessionHigh(jData.optString("HG"));
                    ci.setSessionLow(jData.optString("LO"));
                }
            }
        } catch (Exception e) {
            Logger.logException(e, null);
        }

        ContractTable contracts = cache.contracts;
        String respSymbol = symbol;
        // Stored under the requested symbol first so ContractCache lookups by that key succeed.
        synchronized (contracts.cache.lock) {
            contracts.put(respSymbol, ci);
        }
        // When the server names a different contract, the same ContractInfo is also stored under
        // that name; e.g. a request for AB answered with RC AB1 makes both keys return one object.
        if (!realContract.equals(symbol)) {
            synchronized (contracts.cache.lock) {
                contracts.put(realContract, ci);
            }
        }

        // Called only after the puts, so the listener can read the new details from ContractCache.
        if (listener != null) {
            listener.onContractDetails(symbol, true);
        }
    }

    public ContractResponseHandler(ContractCache instance, String symbol,
                                   ChartDataCallback listener) {
        cache = instance;
        this.symbol = symbol;
        this.listener = listener;
    }
}
