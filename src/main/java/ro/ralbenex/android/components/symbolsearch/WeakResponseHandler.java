package ro.ralbenex.android.components.symbolsearch;

import com.android.volley.VolleyError;

import equotes.cme.android.R;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ServerError;
import ro.ralbenex.request.RequestType;
import ro.ralbenex.ui.MainActivity;

/**
 * This is the top-level handler for a symbol search.
 * 
 * 
 */

class WeakResponseHandler implements ResponseHandler {
	/**
	 * The strong presenter field keeps the fragment reachable whatever the weak reference holds.
	 */
	WeakReference presenterRef;
	final SymbolSearchFragment presenter;

	WeakResponseHandler(SymbolSearchFragment presenter) {
		this.presenterRef = new WeakReference(presenter);
		this.presenter = (SymbolSearchFragment) presenterRef.get();
	}

	@Override
	public void onResponse(VolleyError information, RequestType requestType) {
	}

	/**
	 * Sets the view based on the information retrieved from the server through
	 * the callback interface.
	 * 
	 * @param response
	 *            A JSON object containing search results
	 */
	@Override
	public void onJson(JSONObject response, RequestType requestType) {
		// A reply that arrives after the screen was left has nothing to show.
		MainActivity activity = (MainActivity) presenter.getActivity();
		if (activity == null) {
			return;
		}

		// A months response is kept in monthsJson after it is handled; every other type is treated
		// as search results.
		if (requestType == RequestType.GET_ACTIVE_MONTHS) {
			// hand the months to the presenter and keep the response
			presenter.handleMonths(response);
			presenter.monthsJson = response;

		} else {
			// The presenter gets notified of the search results.
			presenter.handleSearchResults(response.optJSONObject("SR"));
			// The "SR" object is read twice; if it is absent both calls get null.
			presenter.searchDescriptions = response.optJSONObject("SR");

			// display the symbol search title
			presenter.setTitleRes(R.string.id_ss_symbolsearch);
			// stop the progress bar
			activity.setProgressVisible(false);
		}
	}

	@Override
	public void onError(ServerError error) {
		// On any error the presenter gets an empty months object, so it handles the failure as an
		// empty month list.
		presenter.handleMonths(new JSONObject());
	}
}
