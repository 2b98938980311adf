/*
 * Saves and loads block-trade settings, either via the server or as JSON kept in the
 * "blockTradesPrefs" preferences under the key "blockTradesSettings". The save path reads
 * BlockTradesManager and the BLOCK_TRADES notification flag; the load path feeds the result to
 * BlockTradesManager's response handler first and then to the caller's callback. getInstance
 * creates one shared instance on first use, which also owns the GetBlockTradesUpdatesRequest
 * returned by getTradeSettings.
 */
package ro.ralbenex.request;

import org.json.JSONException;
import org.json.JSONObject;

import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.components.notification.NotificationCanceller;
import ro.ralbenex.android.components.notification.NotificationCategory;
import ro.ralbenex.android.blocktrades.ui.BlockTradesManager;
import ro.ralbenex.android.settings.LoadCallback;
import ro.ralbenex.android.settings.SaveCallback;
import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.connection.NetworkRequestManager;
import ro.ralbenex.prefs.PrefsStore;

public class BlockTradesSettingsManager {

    private static BlockTradesSettingsManager instance;
    private final GetBlockTradesUpdatesRequest tradeSettings;

    public BlockTradesSettingsManager() {
        tradeSettings = new GetBlockTradesUpdatesRequest();
    }

    public void saveBlockTrades(ResponseHandler callback) {
        try {
            JSONObject json = new JSONObject();
            json.put("ST", "ok");
            JSONObject blockTradesSettings = new JSONObject();
            final BlockTradesManager manager = BlockTradesManager.getInstance();
            final NotificationCanceller notifier = NotificationCanceller.INSTANCE;
            // Stored as {ST:"ok", BLOCK_TRADES:{EX, QT, TX, SN}}; QT and SN are written as
            // strings, e.g. a quantity of 500 becomes "500".
            blockTradesSettings.put("EX", manager.getEnabledIds());
            blockTradesSettings.put("QT", String.valueOf(manager.getQuantity()));
            blockTradesSettings.put("TX", manager.getMessage());
            blockTradesSettings.put("SN", String.valueOf(notifier.isTypeAllowed(NotificationCategory.BLOCK_TRADES)));
            json.put("BLOCK_TRADES", blockTradesSettings);
            PrefsStore pref = PrefsStore.getNamed("blockTradesPrefs");
            pref.putString("blockTradesSettings", json.toString());
            Logger.info("Save Block Trades settings on device: " + json.toString(), null, getClass());
        } catch (JSONException e) {
            Logger.error(e, null);
        }
        // Runs even if the JSON step failed; a non-null callback must be a SaveCallback.
        if (callback != null) ((SaveCallback) callback).onJson(null, RequestType.SAVE_BLOCK_TRADES);
    }


    public static BlockTradesSettingsManager getInstance() {
        if (instance == null) instance = new BlockTradesSettingsManager();
        return instance;
    }

    public GetBlockTradesUpdatesRequest getTradeSettings() {
        return tradeSettings;
    }

    public void loadBlockTrades(boolean fromServer, ResponseHandler callback) {
        if (fromServer) {
            ResponseHandler jsonHandler = BlockTradesManager.getInstance().getResponseHandler();
            // Here the handler comes first and the caller's callback second in the constructor.
            LoadBlockTradesRequest loadRequest = new LoadBlockTradesRequest(jsonHandler, callback);
            NetworkRequestManager.getInstance().addRequest(loadRequest);
        } else {
            PrefsStore prefs = PrefsStore.getNamed("blockTradesPrefs");
            // Any exception in this block, including unparsable stored JSON, is reported through
            // onError(null), so callback must be a LoadCallback.
            try {
                ResponseHandler jsonHandler = BlockTradesManager.getInstance().getResponseHandler();
                JSONObject serverResponse;
                // With nothing saved, the default "{ST:ok}" parses to an object whose ST is "ok".
                serverResponse = new JSONObject(prefs.getString("blockTradesSettings", "{ST:ok}"));
                jsonHandler.onJson(serverResponse, RequestType.LOAD_BLOCK_TRADES);
                // Parsed again so the callback gets its own object, untouched by whatever the
                // handler did to the first one.
                serverResponse = new JSONObject(prefs.getString("blockTradesSettings", "{ST:ok}"));
                ((LoadCallback) callback).onJson(serverResponse, RequestType.LOAD_BLOCK_TRADES);
            } catch (Exception e) {
                ((LoadCallback) callback).onError(null);
            }
        }
    }
}
