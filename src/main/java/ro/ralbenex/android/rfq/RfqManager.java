/*
 * Holds the process-wide RFQ state: an all-RFQs list, a my-RFQs list and one delegating listener
 * that list and update requests report to. requestRfqs clears the state and sends a list request.
 * onRfqListReceived fills both lists newest first and then starts the update request, and
 * appendRfqs adds later items the same way. The manager registers for login events when it is
 * created, so dismissing the login dialog triggers a new list request.
 */
package ro.ralbenex.android.rfq;

import ro.ralbenex.android.about.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ro.ralbenex.android.login.LoginCallback;
import ro.ralbenex.connection.NetworkRequestManager;
import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.SessionManager;
import ro.ralbenex.request.ChartStateHolder;
import ro.ralbenex.request.GetRfqListRequest;
import ro.ralbenex.request.GetRfqUpdatesRequest;

public class RfqManager implements LoginCallback {

    private static RfqManager instance;
    private final RfqDelegatingListener listener;

    /**
     * True once a list response has been stored, and cleared by resetState.
     */
    private boolean loaded = false;
    private final ArrayList<RfqItem> allRfqs = new ArrayList<>(1);
    private final ArrayList<RfqItem> myRfqs = new ArrayList<>(1);

    /**
     * Synchronized so that concurrent first calls create only one manager and make only one login
     * registration.
     */
    public static synchronized RfqManager getInstance() {
        if (instance == null) {
            instance = new RfqManager();
        }
        return instance;
    }

    @Override
    public void onDismiss() {
        RfqManager.getInstance().requestRfqs(false);
    }

    /**
     * A retry cancels pending list requests and stops the update request without sending a new
     * one.
     */
    @Override
    public void onRetry() {
        NetworkRequestManager.getInstance().cancelRequests(GetRfqListRequest.COMMAND_NAME);
        ChartStateHolder.getInstance().getStore().stop();

    }

    @Override
    public void onCancel() {

    }


    /**
     * Clears both lists and the loaded flag, and also clears the search text unless a search run
     * is in progress.
     */
    public void resetState(boolean searchRunInProgress) {
        allRfqs.clear();
        myRfqs.clear();
        loaded = false;
        if (!searchRunInProgress) {
            RfqFilterSettings.getInstance().setSearchText("");
        }

    }

    public void requestRfqs(boolean reload) {

        // Passing true keeps the current search text; since resetState also clears loaded, the
        // request below is sent on every call.
        resetState(true);
        if (reload) loaded = false;
        if (loaded) return;

        ChartStateHolder.getInstance();
        // The request reports to the shared delegating listener, so its callbacks reach whichever
        // handler the fragment installed last.
        GetRfqListRequest request = new GetRfqListRequest(getInstance().getListener());
        NetworkRequestManager.getInstance().addRequest(request);
    }


    public void subscribeUpdates() {
        // This is the single update request held by ChartStateHolder's store, so the start here
        // and the stops in the fragment and onRetry act on the same object.
        GetRfqUpdatesRequest request = ChartStateHolder.getInstance().getStore();
        request.setCallbacks(listener);
        request.start();
    }

    private RfqManager() {
        listener = new RfqDelegatingListener(this, null);
        loaded = false;
        SessionManager.getInstance().addLoginListener(this);
    }

    /**
     * Any type other than ALL_RFQs, including null, returns the my-RFQs list, and callers receive
     * the live lists themselves.
     */
    public ArrayList<RfqItem> getRfqs(RfqType rfqType) {
        if (RfqType.ALL_RFQs == rfqType) {
            return allRfqs;
        } else {
            return myRfqs;
        }
    }

    public RfqDelegatingListener getListener() {
        return listener;
    }

    public void onRfqListReceived(JSONArray rfqList) {
        loaded = true;
        if (rfqList != null) {
            for (int i = 0; i < rfqList.length(); i++) {
                JSONObject rfqItem = rfqList.optJSONObject(i);
                RfqItem item = new RfqItem(rfqItem);
                // Inserting at index 0 reverses the server order, so items [A, B, C] end up as [C,
                // B, A]. An item that reports isMyRfq is also placed at the front of myRfqs as the
                // same object.
                allRfqs.add(0, item);
                if (item.isMyRfq()) myRfqs.add(0, item);

            }
        }
        System.out.println(Logger.newBuilder("All RFQ List size").append(allRfqs.size()).toString());
        System.out.println(Logger.newBuilder("MY RFQ List size").append(myRfqs.size()).toString());

        // Updates start only after the list has been stored, which chains the list response into
        // the update stream.
        subscribeUpdates();

    }

    /**
     * Adds to the front of the existing lists without clearing them, and items already present are
     * not filtered out.
     */
    public void appendRfqs(JSONArray newRfqList) {
        if (newRfqList != null) {
            for (int i = 0; i < newRfqList.length(); i++) {
                JSONObject rfqItem = newRfqList.optJSONObject(i);
                RfqItem item = new RfqItem(rfqItem);
                allRfqs.add(0, item);
                if (item.isMyRfq()) myRfqs.add(0, item);

            }
        }

    }

    public void setUpdateListener(ResponseHandler updateListener) {
        listener.setDelegate(updateListener);
    }
}
