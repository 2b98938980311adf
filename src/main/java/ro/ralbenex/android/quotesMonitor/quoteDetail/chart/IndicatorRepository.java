/*
 * A process-wide store of chart indicators with two maps. One is a cache of available indicator
 * definitions. The other is an insertion-ordered map of applied indicators, keyed by a random UUID
 * that is set as each indicator's type. loadCache fills the cache from CvsViewUtils. subscribe
 * queues a network request whose response prunes the cache and refreshes descriptions.
 * restoreIndicators clones cached definitions, applies saved parameter values and adds the clones
 * as active. The active set is read back as Vectors, JSON or a URL query fragment. release clears
 * both maps and drops the singleton, so the next getInstance builds a fresh instance with an empty
 * cache.
 */
package ro.ralbenex.android.quotesMonitor.quoteDetail.chart;

import app.ui.theme.CvsViewUtils;
import android.util.Log;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Objects;
import java.util.UUID;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.quotesMonitor.quoteDetail.chart.indicators.Indicator;
import ro.ralbenex.android.quotesMonitor.quoteDetail.chart.indicators.IndicatorParameter;
import ro.ralbenex.request.ChartSettingsStore;
import ro.ralbenex.request.LoadProvisionedIndicatorsRequest;
import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.connection.NetworkRequestManager;

public class IndicatorRepository {
	/**
	 * Keyed by the UUID string that addIndicator sets as each indicator's type. LinkedHashMap
	 * keeps insertion order, which fixes the order of the query and JSON output.
	 */
	private LinkedHashMap<String, Indicator> activeIndicators;
	private LinkedHashMap<String, Indicator> cachedIndicators = new LinkedHashMap();

	private static IndicatorRepository instance;

	/**
	 * Expects jQuote to carry an IN array of objects. Each cached indicator whose name equals some
	 * entry's ID takes that entry's NA as its description. Cached indicators with no match are
	 * removed, and entries that are not cached are not added. Example: cache {A, B} and IN [{ID:A,
	 * NA:"Avg"}] leave only A, described "Avg".
	 */
	static void applyQuoteUpdate(IndicatorRepository repository,
			JSONObject jQuote) {
		Objects.requireNonNull(repository);

		JSONArray indicatorArray = jQuote.optJSONArray("IN");

		// The loop walks a copy, so removing from the real cache inside it raises no
		// ConcurrentModificationException.
		LinkedHashMap<String, Indicator> shadowCache = new LinkedHashMap(
				repository.cachedIndicators);

		for (Indicator i : shadowCache.values()) {

			boolean isPresent = false;

			// The inner loop does not break, so when two entries share an ID the last NA wins.
			for (int j = 0; j < indicatorArray.length(); j++) {
				JSONObject ind = indicatorArray.optJSONObject(j);

				if (ind.optString("ID").equals(i.getName())) {
					i.setDescription(ind.optString("NA"));
					isPresent = true;
				}
			}

			if (!isPresent) {
				repository.cachedIndicators.remove(i.getName());
			}

		}
	}

	/**
	 * The request lists an IndicatorResponseListener first and then the caller's handler. That
	 * listener applies the response to the singleton through applyQuoteUpdate.
	 */
	public void subscribe(ResponseHandler direct) {
		ChartSettingsStore store = ChartSettingsStore.getInstance();
		ResponseHandler[] handlers = { new IndicatorResponseListener(this, null), direct };
		Objects.requireNonNull(store);

		LoadProvisionedIndicatorsRequest request = new LoadProvisionedIndicatorsRequest(
				handlers);

		NetworkRequestManager.getInstance().addRequest(
				request);
	}

	/**
	 * Replaces the whole cache map. On IOException the previous cache stays and the error is
	 * logged.
	 */
	public void loadCache() {
		try {
			cachedIndicators = CvsViewUtils.loadIndicators();
		} catch (IOException e) {
			Logger.logException(e, null);
		}
	}

	/**
	 * Each object entry names an indicator in NA and its saved parameters in PR as ID/VL pairs.
	 * The matching cached definition is cloned, so the cached copy keeps its own values. The
	 * clone's parameters are set and the clone is added as active. Non-object entries are skipped.
	 */
	public void restoreIndicators(JSONArray indicators) {

		for (int i = 0; i < indicators.length(); i++) {

			JSONObject ind = indicators.optJSONObject(i);
			if (ind != null) {

				String indicatorName = ind.optString("NA");
				Indicator current;

				try {

					Iterator iterator = cachedIndicators.values().iterator();
					Indicator match;
					// The loop ends with match at the first cached indicator whose name equals
					// indicatorName ignoring case, or with match null once the cache is used up.
					// In the null case the clone call below throws, and the catch logs the name
					// and skips the entry.
					do {
						if (!iterator.hasNext()) {
							match = null;
							break;
						}
						match = (Indicator) iterator.next();
					} while (!match.getName()
									.equalsIgnoreCase(indicatorName));

					current = match.clone();

					if (current == null) {
						continue;
					}
				} catch (Exception e) {
					e.printStackTrace();
					Logger.logException(e, "Error setting indicator: "+ indicatorName);
					continue;
				}

				// Without PR the clone keeps its default parameter values. IDs that the clone has
				// no parameter for are ignored.
				JSONArray parameters = ind.optJSONArray("PR");
				if (parameters != null) {

					for (int y = 0; y < parameters.length(); y++) {

						JSONObject parameter = parameters
								.optJSONObject(y);

						if (parameter != null) {

							String parameterId = parameter
									.optString("ID");
							String parameterValue = parameter
									.optString("VL");

							IndicatorParameter fp = current
									.findParameter(parameterId);

							if (fp != null) {
								fp.selectByValue(parameterValue);
							}
						}
					}

				}

				// addIndicator gives each clone a new UUID, so restoring the same list twice adds
				// every indicator twice.
				this.addIndicator(current);
			}

		}
	}

	private IndicatorRepository() {
		this.activeIndicators = new LinkedHashMap();
	}

	/**
	 * Lazy creation inside a synchronized method, so concurrent first calls get one instance.
	 */
	public static synchronized IndicatorRepository getInstance() {
		if (instance == null)
			instance = new IndicatorRepository();
		return instance;
	}

	/**
	 * Overwrites the indicator's type with a fresh random UUID and stores it under that key.
	 * Adding the same object again gives it a second key and leaves the first entry in place, so
	 * removeIndicator then removes only the newest. A key collision is only logged, and the
	 * earlier indicator drops out of the map.
	 */
	public void addIndicator(Indicator indicator) {
		synchronized (activeIndicators) {
			indicator.setType(UUID.randomUUID().toString());
			Indicator old = (Indicator) activeIndicators
					.put(indicator.getType(), indicator);

			if (old != null)
				Log.e(getClass().getName(), "Problem. Indicator "+old
						.getName()+ " was overriden so it got lost");
		}
	}

	/**
	 * Both maps are set to null, so this instance must not be used afterwards. Callers must fetch
	 * a new one through getInstance.
	 */
	public void release() {
		cachedIndicators.clear();
		cachedIndicators = null;
		activeIndicators.clear();
		activeIndicators = null;
		instance = null;
	}

	/**
	 * Copies the active indicators into a new Vector in insertion order. Changing the Vector
	 * leaves the repository untouched.
	 */
	public Vector getIndicators() {
		Vector aux = new Vector();
		Indicator ind;
		for (Iterator iterator = activeIndicators.values().iterator(); iterator
				.hasNext(); aux.add(ind))
			ind = (Indicator) iterator.next();

		return aux;
	}

	/**
	 * Returns the live map, not a copy. Changes made through it bypass the lock that addIndicator
	 * and removeIndicator take.
	 */
	public LinkedHashMap getIndicatorMap() {
		return activeIndicators;
	}

	public Vector getCachedIndicators() {
		Vector aux = new Vector();
		Indicator ind;
		for (Iterator iterator = cachedIndicators.values().iterator(); iterator
				.hasNext(); aux.add(ind))
			ind = (Indicator) iterator.next();

		return aux;
	}

	/**
	 * One toJson object per active indicator, in insertion order.
	 */
	public JSONArray getIndicatorsJson() {
		JSONArray ret = new JSONArray();

        Indicator ind;

		for (Iterator iterator = activeIndicators.values().iterator(); iterator.hasNext(); ret.put(ind.toJson()))
			ind = (Indicator) iterator.next();

		return ret;
	}

	/**
	 * One toJsonArray entry per active indicator, in insertion order.
	 */
	public JSONArray getIndicatorsSummaryJson() {
		JSONArray ret = new JSONArray();

		Indicator ind;
		for (Iterator iterator = activeIndicators.values().iterator(); iterator
				.hasNext(); ret.put(ind.toJsonArray()))
			ind = (Indicator) iterator.next();

		return ret;
	}

	/**
	 * Builds "&indicators=" followed by each indicator's toString, joined by ';'. Example: two
	 * indicators rendering as X and Y give "&indicators=X;Y". deleteCharAt drops the trailing ';'.
	 * The early return for an empty map keeps it from cutting the '=' instead.
	 */
	public String buildIndicatorsQuery() {
		if (activeIndicators.size() == 0) {
			return "";
		}

		StringBuilder b = new StringBuilder();

		b.append("&indicators=");
		for (Iterator iterator = activeIndicators.values().iterator(); iterator
				.hasNext();) {
			Indicator i = (Indicator) iterator.next();

			b.append(i.toString() + ";");
		}

		b.deleteCharAt(b.length() - 1);

		return b.toString();
	}

	/**
	 * Removes by the UUID that addIndicator assigned. An indicator with a null type, or one whose
	 * key is absent, changes nothing.
	 */
	public void removeIndicator(Indicator i) {

		synchronized (activeIndicators) {
			if (i.getType() != null)
				activeIndicators.remove(i.getType());
		}
	}
}
