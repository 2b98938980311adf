/*
 * Sends the block-trade settings held by BlockTradesManager plus the block-trades notification
 * flag as one six-element JSON array parameter.
 */
package ro.ralbenex.request;

import org.json.JSONArray;

import ro.ralbenex.android.components.notification.NotificationCanceller;
import ro.ralbenex.android.components.notification.NotificationCategory;
import ro.ralbenex.android.blocktrades.ui.BlockTradesManager;
import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ApiRequest;

public class SaveBlockTradesRequest extends ApiRequest {

    public static final String requestName = RequestType.SAVE_BLOCK_TRADES.toString();

    public SaveBlockTradesRequest(ResponseHandler callback) {
        super(RequestType.SAVE_BLOCK_TRADES, requestName, callback);
    }

    @Override
    protected Object[] buildParams() {
        Object[] params = new Object[1];
        JSONArray blockTradesSettings = new JSONArray();
        blockTradesSettings.put(BlockTradesManager.getInstance().getEnabledIds());
        blockTradesSettings.put(String.valueOf(BlockTradesManager.getInstance().getQuantity()));
        // String.valueOf turns a null message into the text "null" here, whereas
        // BlockTradesSettingsManager stores the message as is.
        blockTradesSettings.put(String.valueOf(BlockTradesManager.getInstance().getMessage()));
        NotificationCanceller notifier = NotificationCanceller.INSTANCE;
        blockTradesSettings.put(String.valueOf(notifier.isTypeAllowed(NotificationCategory.BLOCK_TRADES)));
        // The last two slots are always "false", e.g. [ids, "500", message, "true", "false",
        // "false"].
        blockTradesSettings.put("false");
        blockTradesSettings.put("false");
        params[0] = blockTradesSettings;
        return params;
    }
}
