/*
 * Applies server price ladder updates for one symbol to its owning fragment. An update counts only
 * when the fragment still shows this listener's symbol and the list is not being dragged. The
 * header is merged whenever one is present. The rows are replaced only while the fragment's
 * needsHeaderReset is set, and the list is then scrolled so the last-price row sits near the
 * middle. Every JSON response and every error ends by clearing the fragment's loading state.
 */
package ro.ralbenex.android.quotesMonitor.quoteDetail.priceLadder;

import android.view.View;

import com.android.volley.VolleyError;
import ro.ralbenex.android.about.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import ro.ralbenex.request.RequestType;
import ro.ralbenex.event.ServerError;
import ro.ralbenex.callbacks.ResponseHandler;

/** Parses and tickle the View with the updated information sent by the server.
 */
class PriceLadderUpdateListener implements ResponseHandler {
	
	private final PriceLadderFragment	owner;
	final String 	symbol;
	
	PriceLadderUpdateListener (final PriceLadderFragment fragment, final String symbol){
		owner = new WeakReference<PriceLadderFragment>(fragment).get(); 
		this.symbol = symbol;
	}
	
	@Override
	public void onResponse(VolleyError info, RequestType type) {}

	@Override
	public void onError(ServerError error) {
		owner.setLoading(false);
	}

	@Override
	public void onJson(JSONObject rootJson, RequestType type) {
		// Drops updates for another symbol and updates that arrive mid-drag, so rows do not change
		// under the user's finger.
		if (owner.contractName.equals(symbol) && !((PriceLadderDragNDropListView)owner.priceLadderList).dragging){
			
			if (!owner.contractChanged){
				
				// getLadder() must be non-null here, since mergeHeader and setDomJson are called
				// on it.
				PriceLadderData pld = PriceLadderManager.getInstance().getLadder();
				
				// parse price ladder header
				if(!rootJson.isNull("HD") && (rootJson.optJSONObject("HD").length()>0)) {
					try {
						pld.mergeHeader(rootJson.getJSONObject("HD"));
					} catch (JSONException e) {
						Logger.logException(e, null);
					}
					owner.updateHeader();
				}
				
				// parse price ladder
				if (!rootJson.isNull("DOM") && rootJson.optJSONArray("DOM").length()>0 && owner.needsHeaderReset){
		    		pld.setDomJson(rootJson.optJSONArray("DOM"));
		    		
		    		owner.ladderAdapter.setRows(pld.getRowsData());
		    		
		    		// centers the price ladder on the last price row
					if (owner.priceLadderList.getChildCount()>0){
						View v = owner.priceLadderList.getChildAt(0);
					    final int priceLadderRowHeight = v.getHeight();
					    // Counts how many rows fit in the list. Example: a list 600 high with
					    // 40-high rows gives range 15.
					    final int range = (owner.priceLadderList.getHeight()/priceLadderRowHeight);
					    final ArrayList<PriceLadderRow>rowsList = pld.getRowsData();
						int offSet = 0;
						int last = -1;
						for(PriceLadderRow plr : rowsList){
							if ( plr.isLastPrice() ) {
								last = offSet;
								break;
							}
							offSet++;
						}
						// Puts the last-price row half a screen from the top, clamped at 0.
						// Example: last 20 and range 15 give index 13; last 3 gives 0. If no row
						// is the last price, last stays -1 and the index is 0.
						final int index = (last - range/2) < 0 ? 0 : (last - range/2);
						
						owner.priceLadderList.setSelectionFromTop(index, 0);
						
						// Stores the visible row count, not the scroll index.
						PriceLadderManager.getInstance().setSelectedIndex(range);
					}
				} else {
					Logger.d(Logger.startBuilder("PLU request arrived but Price Ladder array will not be updated. Value of shouldUpdateRows is: ").append(owner.needsHeaderReset).toString());
				}
			} // end if (!owner.contractChanged)
			
			// Clears contractChanged only once the fragment has resumed and still shows this
			// non-empty symbol, so later updates are applied to the rows.
			if (owner.resumed2 && 
					!owner.contractName.equals("") &&
					owner.contractName.equals(symbol))
				owner.contractChanged = false;
		}
		// Runs for every JSON response, matched or ignored.
		owner.setLoading(false);
	}	// end onJson()

}
