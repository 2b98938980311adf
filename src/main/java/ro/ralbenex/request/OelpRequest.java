/*
 * Filtered repeating OELP request that sends the selected currency setting id from
 * OrderEntryManager, or null when settings are not loaded or none is selected; pauseUpdates just
 * calls the inherited stop().
 */
package ro.ralbenex.request;

import ro.ralbenex.android.orderentry.OrderEntryManager;
import ro.ralbenex.callbacks.ResponseHandler;

public class OelpRequest extends FilteredRequest {
	
	public static final String oelpCode = RequestType.OELP.toString();

	public OelpRequest(ResponseHandler responseHandler) {
		super(RequestType.OELP, oelpCode, responseHandler);
	}

	public void pauseUpdates() {
		stop();
	}

	@Override
	public Object[] buildParams() {
		if(OrderEntryManager.getInstance().isSettingsLoaded() && OrderEntryManager.getInstance().getSelectedCurrencySetting() != null) {
			return new Object[] { OrderEntryManager.getInstance().getSelectedCurrencySetting().getId() };	
		} else
			return null;
	}

}
