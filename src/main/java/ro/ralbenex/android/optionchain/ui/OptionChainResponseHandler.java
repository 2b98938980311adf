/*
 * Receives option chain server replies for OptionChainManager. Every JSON reply and every error is
 * first passed to each of the manager's listeners, then the reply type decides the update. OCC
 * loads chain entries and sends a local broadcast, OCU merges quotes into a page of the selected
 * entry under the manager's lock, OCP clears the pending selection, and LOAD_OC_SETTINGS sets the
 * display mode.
 */
package ro.ralbenex.android.optionchain.ui;

import android.content.Intent;

import com.android.volley.VolleyError;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ro.ralbenex.CVSApplication;
import ro.ralbenex.request.RequestType;
import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ServerError;

public class OptionChainResponseHandler implements ResponseHandler {
    final OptionChainManager manager;

    public OptionChainResponseHandler(OptionChainManager m) {
        this.manager = m;
    }

    @Override
    public void onResponse(VolleyError requestInfo, RequestType type) {
    }

    @Override
    public void onJson(JSONObject json, RequestType type) {
        // Listeners see each reply before the manager's state is updated below.
        for (ResponseHandler l: (ArrayList<ResponseHandler>) manager.listeners) {
            l.onJson(json, type);
        }
        switch(type) {
            case OCC:
                // A missing or null "OM" skips both the loading and the broadcast.
                if(!json.isNull("OM")) {
                    this.manager.loadEntries(json.optJSONArray("OM"));
                    Intent intent = new Intent("OCC_RESPONSE_RECEIVED");
                    // Sends a local broadcast with action OCC_RESPONSE_RECEIVED through the
                    // visible activity's application context, so a visible activity is needed at
                    // this point.
                    androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(CVSApplication.getVisibleActivity().getApplicationContext()).sendBroadcast(intent);
                }
                break;
            case OCU:
                // Holding manager.lock makes the selected-entry check and the page update one step
                // for any other code that locks the same object.
                synchronized(manager.lock) {
	                // Updates apply only when the reply's "MO" matches the selected entry's id;
	                // replies for other entries are dropped.
	                if(this.manager.selectedEntry != null && this.manager.selectedEntry.getId().equals(json.optString("MO"))) {
	                    int page = Integer.valueOf(json.optString("PI"));
	                    // After a selection, a reply for another page switches pages only when
	                    // "CM" is the string true, which also clears selectionMade. Example: with
	                    // position 0, PI 2 and CM true, setPageChanged(2) is called.
	                    if(manager.selectionMade && manager.position != page) {
	                        if(!json.isNull("CM") && "true".equals(json.optString("CM"))) {
	                            manager.selectionMade = false;
	                            manager.setPageChanged(page);
	                        }
	                    }
	                    JSONArray data = json.optJSONArray("DT");
	                    // "FQR" defaults to false, and Boolean.valueOf is true only for true in
	                    // any letter case, so a missing flag means merge without clearing.
	                    boolean full = Boolean.valueOf(json.optString("FQR", "false"));
	                    // A full reply first empties the page, so the new data replaces it.
	                    if(full) {
	                        this.manager.selectedEntry.getPage(page).clearQuotes();
	                    }
	                    this.manager.selectedEntry.getPage(page).mergeQuotes(data);
	                }
                }
                break;
            case OCP:
                // An OCP reply ends any pending selection.
                if(this.manager.selectionMade) {
                    this.manager.selectionMade = false;
                }
                break;
            case LOAD_OC_SETTINGS:
                // Unknown or missing codes fall back to SHOW_ALL through fromCode.
                this.manager.setDisplayMode(OptionDisplayMode.fromCode(json.optString("SH")));
                break;
        }

    }

    @Override
    public void onError(ServerError error) {
        // Errors are only forwarded; manager state is not changed.
        for (ResponseHandler l: (ArrayList<ResponseHandler>) manager.listeners) {
            l.onError(error);
        }
    }
}
