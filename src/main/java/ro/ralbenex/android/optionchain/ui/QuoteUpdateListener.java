/*
 * Applies live quote updates to the underlying quote held by the fragment's presenter. onJson
 * walks the "QU" array, parses each item whose "ID" equals the quote's contract id into that
 * quote, and then redraws the quote fields. Error callbacks are ignored. The reply must carry a
 * "QU" array, and the presenter must already hold a quote.
 */
package ro.ralbenex.android.optionchain.ui;

import com.android.volley.VolleyError;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

import ro.ralbenex.android.quote.Quote;
import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ServerError;
import ro.ralbenex.request.RequestType;

class QuoteUpdateListener implements ResponseHandler {

	WeakReference activityRef;
	final OptionsChainFragment owner;

	public QuoteUpdateListener(OptionsChainFragment owner) {
		this.activityRef = new WeakReference(owner);
		this.owner = (OptionsChainFragment) activityRef.get();
	}

	@Override
	public void onJson(JSONObject json, RequestType action) {
		Quote quote = owner.presenter.getQuoteSet();
		JSONArray tree = json.optJSONArray("QU");

		for (int i = 0; i < tree.length(); i++) {
			JSONObject item = tree.optJSONObject(i);
			if (quote.getContractId().equals(item.opt("ID"))) {
				quote.parseJson(item);
			}
		}

		owner.updateQuoteFields();

	}

	@Override
	public void onResponse(VolleyError requestInfo, RequestType requestAction) {
	}

	@Override
	public void onError(ServerError error) {
	}

}
