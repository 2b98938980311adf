/*
 * Loads and saves QM settings and queues quote registration requests on NetworkRequestManager.
 * Settings are loaded either through a LoadQmSettingsRequest or from the "qmSettings" preference
 * store. saveQmSettings writes that same store under the same key, in the layout the local load
 * reads back. The singleton is created lazily and keeps no state of its own.
 */
package ro.ralbenex.request;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.quote.Quote;
import ro.ralbenex.android.quotes.QMPage;
import ro.ralbenex.android.quotes.QMPageManager;
import ro.ralbenex.android.quotes.QMSettings;
import ro.ralbenex.android.settings.SaveCallback;
import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.connection.NetworkRequestManager;
import ro.ralbenex.prefs.PrefsStore;

public class QuoteRequestManager {
	
	private static QuoteRequestManager instance = null;
	
	
	/**
	 * Both paths deliver the result to QMPageManager's settings listener as well as to the
	 * caller's handler, which may be null.
	 */
	public void loadQmSettings(boolean fromServer, ResponseHandler responseHandler) {
        ResponseHandler jsonCallback = QMPageManager.getInstance().getSettingsListener();
		if(fromServer) {
			LoadQmSettingsRequest loadQmSettingsRequest = new LoadQmSettingsRequest(responseHandler, jsonCallback);
	        NetworkRequestManager.getInstance().addRequest(loadQmSettingsRequest);
		} else {
            PrefsStore prefs = PrefsStore.getNamed("qmSettings");
            JSONObject json = new JSONObject();
            
            try {
            	// The default "{ST:ok}" relies on org.json accepting unquoted names; if the stored
            	// text fails to parse, the empty object created above is delivered instead.
            	json = new JSONObject(prefs.getString("qmSettings", "{ST:ok}"));
			} catch (JSONException e) {
				Logger.logException(e, null);
			}
            
            // The listener is notified before the caller's handler.
            jsonCallback.onJson(json, RequestType.LOAD_QM_SETTINGS);
            if(responseHandler != null)
            	responseHandler.onJson(json, RequestType.LOAD_QM_SETTINGS);
            return;
		}
	}
	
	/**
	 * Writes {"ST":"ok","TB":[{"NA":name,"QU":[...]}]}, with one TB entry per page from
	 * QMSettings.refreshPages and one QU entry per quote on that page.
	 */
	public void saveQmSettings(ResponseHandler responseHandler) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("ST", "ok");
			
			JSONArray tabs = new JSONArray();
			ArrayList<QMPage> qmPages = QMSettings.getInstance().refreshPages();
			
			for (int i = 0; i < qmPages.size(); i++) {
				JSONObject tab = new JSONObject();
				QMPage qmPage = qmPages.get(i);
				tab.put("NA", qmPage.getText());
				ArrayList<Quote> quotes = qmPage.getItems();
				JSONArray quotesArr = new JSONArray();
				
				for (int j = 0; j < quotes.size(); j++) {
					Quote quote = quotes.get(j);
					JSONObject quoteObj = new JSONObject();
					// A title-mode quote stores TL and any other quote stores SY, never both; ID
					// is written for each quote.
					if(quote.isTitleMode())
						quoteObj.put("TL", quote.getTitle());
					else
						quoteObj.put("SY", quote.getSymbol());
					
					quoteObj.put("ID", quote.getContractId());
					quotesArr.put(quoteObj);
				}
				
				tab.put("QU", quotesArr);
				tabs.put(tab);
			}
			
			jsonObject.put("TB", tabs);
	        
	        PrefsStore prefs = PrefsStore.getNamed("qmSettings");
	        prefs.putStringAsync("qmSettings", jsonObject.toString());
			Logger.logDebug("Save QM settings on device: " + jsonObject.toString(), null, this.getClass());
		} catch (JSONException e) {
			Logger.logException(e, null);
		};
		// Reached even after a JSONException; a non-null handler must be a SaveCallback because of
		// the cast.
		if(responseHandler != null)
			((SaveCallback) responseHandler).onJson(null, RequestType.SAVE_QM_SETTINGS);
	}

	private QuoteRequestManager() {
		
	}

	public static QuoteRequestManager getInstance() {
		if(instance == null)
			instance = new QuoteRequestManager();
		return instance;
	}
	
	/**
	 * The register, set-active and unregister helpers each wrap their arguments in one request
	 * with a null handler and queue it; only registerQuotesWithoutSetActive forwards a handler.
	 */
	public void registerQuotes(String[] symbols, String[] exchanges) {
        RegisterQuotesRequest registerQuotesRequest = new RegisterQuotesRequest(symbols, exchanges, null);
        NetworkRequestManager.getInstance().addRequest(registerQuotesRequest);
	}
	
	public void registerQuotesWithoutSetActive(String[] symbols, String[] exchanges, ResponseHandler responseHandler) {
        // The constructor order differs here: handler first, then symbols and exchanges.
        RegisterQuotesWithoutSetActiveRequest registerQuotesWithoutSetActiveRequest = new RegisterQuotesWithoutSetActiveRequest(responseHandler, symbols, exchanges);
        NetworkRequestManager.getInstance().addRequest(registerQuotesWithoutSetActiveRequest);
	}
	
	public void setActiveQuotes(String[] symbols) {
        SetActiveQuotesRequest setActiveQuotesRequest = new SetActiveQuotesRequest(symbols, null);
        NetworkRequestManager.getInstance().addRequest(setActiveQuotesRequest);
	}
	
	public void unregisterQuotes(String[] symbols) {
        UnregisterQuotesRequest unregisterQuotesRequest = new UnregisterQuotesRequest(symbols, null);
        NetworkRequestManager.getInstance().addRequest(unregisterQuotesRequest);
	}

}
