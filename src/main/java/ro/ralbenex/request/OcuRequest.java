/*
 * Repeating request of type OCU whose parameters come from OptionChainManager each time
 * buildParams runs, so they follow the current selection.
 */
package ro.ralbenex.request;

import ro.ralbenex.android.optionchain.ui.OptionChainManager;
import ro.ralbenex.callbacks.ResponseHandler;

public class OcuRequest extends RepeatingRequest {
	
	public static final String ocuCode = RequestType.OCU.toString();
	
	public OcuRequest(ResponseHandler responseHandler) {
		super(RequestType.OCU, ocuCode, responseHandler);
	}

	@Override
	protected Object[] buildParams() {
		// The entry id and the position go as a pair inside one nested String array.
		String[] contract = new String[] { 
				OptionChainManager.getInstance().getSelectedEntry().getId(),
				String.valueOf(OptionChainManager.getInstance().getPosition())
		};
		return new Object[] { contract };
	}

}
