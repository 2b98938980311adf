/*
 * Marks one fill as reported by sending its contract and id together with a ScreenAction, all
 * packed into a single JSON array.
 */
package ro.ralbenex.request;

import org.json.JSONArray;

import ro.ralbenex.android.order.BoughtPosition;
import ro.ralbenex.android.orderEntry.ordersNPositions.RowModels.ScreenAction;
import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ApiRequest;

public class MarkFillAsReportedRequest extends ApiRequest {

    public static final String markFillCode = RequestType.MARK_FILL_AS_REPORTED.toString();
	
	private BoughtPosition fill;
	private ScreenAction orderPosition;
	
	public MarkFillAsReportedRequest(BoughtPosition fill, ScreenAction screenAction, ResponseHandler responseHandler) {
		// The single handler is wrapped in a one-element array before reaching ApiRequest.
		super(RequestType.MARK_FILL_AS_REPORTED, markFillCode, new ResponseHandler[] { responseHandler });
		this.fill = fill;
		this.orderPosition = screenAction;
	}

	@Override
	public Object[] buildParams() {
		// The order inside the array is fixed: contract, fill id, then the ScreenAction's
		// toString; fill and screenAction must be non-null by the time this runs.
		JSONArray jsonArray = new JSONArray();
		
		jsonArray.put(fill.getContract());
		jsonArray.put(fill.getId());
		jsonArray.put(orderPosition.toString());
		
		return new Object[] { jsonArray };
	}

}
