package ro.ralbenex.android.settings;

import android.os.Handler;

import ro.ralbenex.connection.NetworkRequestManager;
import ro.ralbenex.request.BlockTradesSettingsManager;
import ro.ralbenex.request.BlockTradesExchangeRequest;
import ro.ralbenex.request.SaveBlockTradesRequest;

/**
 * Saves block trades; a load first requests their status.
 */
public class BlockTradesSetting extends AbstractSetting {

	private BlockTradesCallback callback;

	boolean enabled;


	public BlockTradesSetting(SettingListener listener, Handler mainThreadHandler) {
		super(SettingType.BlockTradesSetting, listener, mainThreadHandler);
		this.callback = new BlockTradesCallback(this, null);

	}

	@Override
	void save(SettingsDestination dest) {
		switch (dest) {
			case ServerAndDevice:
				NetworkRequestManager.getInstance().addRequest(new SaveBlockTradesRequest(saveCallback));
				BlockTradesSettingsManager.getInstance().saveBlockTrades(null);
				break;
			case Server:
				NetworkRequestManager.getInstance().addRequest(new SaveBlockTradesRequest(saveCallback));
				break;
			case Device:
				BlockTradesSettingsManager.getInstance().saveBlockTrades(saveCallback);
				break;
		}
	}

	@Override
	void load(boolean storedOnServer) {
		// enabled keeps whether we're taking it from the server or the device
		this.enabled = storedOnServer;
		// Request the block trades status; the callback loads the block trades when the request completes
		NetworkRequestManager.getInstance().addRequest(new BlockTradesExchangeRequest(callback));
	}

}
