/*
 * Handles the block trades status request. Whatever the outcome (JSON, a Volley error or a server
 * error), it goes on to load the block trades. The source is the owner's enabled flag, and results
 * go through the owner's load callback.
 */
package ro.ralbenex.android.settings;

import org.json.JSONObject;

import com.android.volley.VolleyError;
import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ServerError;
import ro.ralbenex.request.BlockTradesSettingsManager;
import ro.ralbenex.request.RequestType;

class BlockTradesCallback implements ResponseHandler {

	final BlockTradesSetting owner;


	/**
	 * settingsToken is not stored.
	 */
	BlockTradesCallback(BlockTradesSetting owner, SettingsMarker settingsToken) {
		this.owner = owner;
	}


	@Override
	public void onJson(JSONObject json, RequestType type) {
		BlockTradesSettingsManager.getInstance().loadBlockTrades(owner.enabled, owner.loadCallback);
	}


	@Override
	public void onResponse(VolleyError r, RequestType type) {
		BlockTradesSettingsManager.getInstance().loadBlockTrades(owner.enabled, owner.loadCallback);
	}

	@Override
	public void onError(ServerError error) {
		BlockTradesSettingsManager.getInstance().loadBlockTrades(owner.enabled, owner.loadCallback);
	}


}
