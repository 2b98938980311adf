/*
 * Keeps one shared options chain model: the loaded chain entries, the selected entry, the
 * underlying quote, and the display and strategy settings. Callers pick a page through
 * selectIndex, nextPage, previousPage or reselectCurrent, which set stateCode to the index, "N",
 * "P" or "C" respectively. onPageChanged sends an OcpRequest carrying the current code, and
 * replies go to the shared OptionChainResponseHandler. An empty stateCode, which setPageChanged
 * sets while no selection has been made, sends nothing. loadEntries replaces the entries from a
 * JSON array, and setQuoteSet clears them for a new underlying.
 */
package ro.ralbenex.android.optionchain.ui;

import java.util.ArrayList;

import org.json.JSONArray;

import ro.ralbenex.android.AppConfig;
import ro.ralbenex.android.Feature;
import ro.ralbenex.android.FeatureRegistry;
import ro.ralbenex.android.components.PagedComponent;
import ro.ralbenex.android.login.LoginCallback;
import ro.ralbenex.android.quote.Quote;
import ro.ralbenex.connection.NetworkRequestManager;
import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.SessionManager;
import ro.ralbenex.request.OcSettingsManager;
import ro.ralbenex.request.OcpRequest;

public class OptionChainManager extends PagedComponent implements LoginCallback {

	private static OptionChainManager instance;
	private final ArrayList entries;
	private boolean strategyEnabled;
	private OptionDisplayMode displayMode;
	/**
	 * Set true by selectIndex and reselectCurrent and never reset here; while it is false,
	 * setPageChanged blanks stateCode so no request goes out.
	 */
	boolean selectionMade = false;
	final ArrayList listeners;
	QuoteDetails selectedEntry;
	private Quote quoteSet;
	private final OptionChainResponseHandler updateHandler;

	public java.lang.Object lock;
	/**
	 * Code sent with the next page request: "C" at first, then an index string, "N", "P", or empty
	 * to send nothing.
	 */
	private String stateCode = "C";

	private OptionChainManager() {
		// Registers as a login listener once, when getInstance first builds the singleton.
		SessionManager.getInstance().addLoginListener(this);
		this.listeners = new ArrayList();
		this.updateHandler = new OptionChainResponseHandler(this);
		this.strategyEnabled = false;
		this.displayMode = OptionDisplayMode.SHOW_ALL;
		this.lock = new Object();
		entries = new ArrayList();
	}

	public void loadEntries(JSONArray list) {
		// Replaces the entries rather than appending. The last flagged entry becomes
		// selectedEntry; if none is flagged, selectedEntry keeps its previous value.
		entries.clear();
		for (int n = 0; n < list.length(); n++) {
			QuoteDetails details = new QuoteDetails(list.optJSONObject(n));
			entries.add(details);
			if (details.isFlagged()) {
				selectedEntry = details;
			}
		}
	}

	public void selectIndex(int index) {
		// Marks a selection and uses the index itself as the state code, then calls the base
		// setPageChanged directly, skipping this class's override.
		selectionMade = true;
		stateCode = String.valueOf(index);

		if (selectionMade == false) {
			stateCode = "";
		}
		super.setPageChanged(index);
	}

	@Override
	public void onPageChanged() {
		// Nothing is sent while stateCode is empty.
		if (!"".equals(stateCode)) {
			OcSettingsManager.getInstance();
			NetworkRequestManager.getInstance().sendRequest(
					new OcpRequest(stateCode, updateHandler));
		}
	}

	/**
	 * Synchronized so that concurrent first calls build only one instance.
	 */
	public static synchronized OptionChainManager getInstance() {
		if (instance == null) {
			instance = new OptionChainManager();
		}

		return instance;
	}

	public QuoteDetails getSelectedEntry() {
		return selectedEntry;
	}

	public Quote getQuoteSet() {
		return quoteSet;
	}

	public OptionDisplayMode getDisplayMode() {
		return displayMode;
	}

	public QuoteDetails findEntry(String text) {
		// Linear search by id, ignoring case; returns the first match or null.
		java.util.Iterator iterator = entries.iterator();
		while (iterator.hasNext()) {
			QuoteDetails details = (QuoteDetails) iterator.next();
			if (details.getId().equalsIgnoreCase(text))
				return details;
		}
		return null;
	}

	@Override
	public void onDismiss() {

	}

	public ArrayList getEntries() {
		return entries;
	}

	@Override
	public int getPosition() {
		return position;
	}

	@Override
	public int getPageCount() {
		// Requires a selected entry; with none, this throws NullPointerException.
		return selectedEntry.getPageCount();
	}

	@Override
	public void nextPage() {
		stateCode = "N";
		super.nextPage();
	}

	@Override
	public void setPageChanged(int index) {
		// Before any selection, the state code is blanked so the page change sends nothing; after
		// one, the code set by the caller is kept.
		if (selectionMade == false) {
			stateCode = "";
		}
		super.setPageChanged(index);
	}

	@Override
	public void onRetry() {

	}

	@Override
	public void previousPage() {
		stateCode = "P";
		super.previousPage();
	}

	@Override
	public void onCancel() {

	}

	public OptionChainResponseHandler getUpdateHandler() {
		return updateHandler;
	}

	public boolean isStrategyEnabled() {
		// Needs both the stored toggle and order-entry access from AppConfig.
		return strategyEnabled && AppConfig.getInstance().isOeAccess();
	}

	public void setSelectedEntry(QuoteDetails selectedEntry) {
		this.selectedEntry = selectedEntry;
	}

	/**
	 * A newly opened underlying starts from its own entries, also when it has no options (error 47).
	 */
	public void setQuoteSet(Quote quoteSet) {
		clearEntries();
		this.quoteSet = quoteSet;
	}

	public void setDisplayMode(OptionDisplayMode displayMode) {
		this.displayMode = displayMode;
	}

	public void addListener(ResponseHandler callback) {
		// A listener already present, compared by equals, is not added again.
		if (!listeners.contains(callback)) {
			listeners.add(callback);
		}
	}

	public void setStrategyEnabled(boolean strategyEnabled) {
		this.strategyEnabled = strategyEnabled;
	}

	public void cycleDisplayModeNext() {
		// Steps by ordinal: 0 goes to SHOW_PUTS, 1 to SHOW_NOTHING, 2 to SHOW_ALL and 3 to
		// SHOW_CALLS. Any other ordinal leaves the mode unchanged, so the result depends on the
		// declaration order of OptionDisplayMode.
		switch (displayMode.ordinal()) {
		case 0:
			displayMode = OptionDisplayMode.SHOW_PUTS;
			break;
		case 1:
			displayMode = OptionDisplayMode.SHOW_NOTHING;
			break;
		case 2:
			displayMode = OptionDisplayMode.SHOW_ALL;
			break;
		case 3:
			displayMode = OptionDisplayMode.SHOW_CALLS;
			break;
		}
	}

	public void cycleDisplayModePrevious() {
		// Steps by ordinal the other way: 0 goes to SHOW_CALLS, 1 to SHOW_ALL, 2 to SHOW_NOTHING
		// and 3 to SHOW_PUTS.
		switch (displayMode.ordinal()) {
		case 0:
			displayMode = OptionDisplayMode.SHOW_CALLS;
			break;
		case 1:
			displayMode = OptionDisplayMode.SHOW_ALL;
			break;
		case 2:
			displayMode = OptionDisplayMode.SHOW_NOTHING;
			break;
		case 3:
			displayMode = OptionDisplayMode.SHOW_PUTS;
			break;
		}
	}

	public void updateStrategyEnabled() {
		// Flips strategyEnabled only when both strategy builder features are on, and otherwise
		// forces it false. The conditional applies to the whole && expression.
		strategyEnabled = FeatureRegistry.getInstance().isFeatureEnabled(
				Feature.StrategyBuilderOnOptionsChain)
				&& FeatureRegistry.getInstance().isFeatureEnabled(
						Feature.StrategyBuilder) ? !strategyEnabled : false;
	}

	public void reselectCurrent() {
		// Re-requests the selected entry's page with code "C", using its comment count as the
		// index. Because selectionMade is set first, the override keeps the code. Does nothing
		// when there is no selection.
		if (selectedEntry != null) {
			selectionMade = true;
			stateCode = "C";
			this.setPageChanged(selectedEntry.getCommentCount());
		}
	}

	public void clearEntries() {
		// Each entry's pages are cleared before the list is emptied.
		for (int index = 0; index < entries.size(); index++) {
			((QuoteDetails) entries.get(index)).clearPages();
		}
		entries.clear();
	}

	public void reset() {
		// Also drops the listeners, which clearEntries alone keeps.
		listeners.clear();
		clearEntries();

	}

}
