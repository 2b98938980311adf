package ro.ralbenex.android.orderentry.activitylog;

import com.android.volley.VolleyError;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ServerError;
import ro.ralbenex.request.RequestType;

/**
 * Updates the activity log list of the fragment with the received entries
 * 
 * 
 */
class ActivityLogCallback implements ResponseHandler {

    WeakReference<ActivityLogFragment> ref;
    final ActivityLogFragment owner;

    public ActivityLogCallback(ActivityLogFragment owner,
                               ActivityLogFragment activityLogFragment) {
        super();
        // Only the second argument is referenced; the first constructor argument is ignored.
        this.ref = new WeakReference<ActivityLogFragment>(activityLogFragment);
        // The weak reference is resolved at once into a strong final field, so the fragment stays
        // reachable while this callback is set.
        this.owner = ref.get();
    }

    @Override
    public void onError(ServerError error) {
    }

    @Override
    public void onJson(JSONObject json, RequestType rType) {
        JSONArray activity;
        // Request types are told apart by enum ordinal: 71 is the full load, 72 is an incremental
        // update.
        int ordinal = rType.ordinal();
        // The full load replaces the list, then starts the periodic update requests, so updates
        // only begin after the initial entries are shown.
        if (ordinal == 71) {
            // initial load of the Activity Log entries
            owner.adapter.clear();
            // get the activity array
            activity = json.optJSONArray("OAL");
            ActivityLogFragment.replaceEntries(this.owner, activity);
            owner.adapter.notifyDataSetChanged();

            // start checking for new entries
            ActivityLogManager.getInstance().fetchLog();
        } else if (ordinal == 72) {
            // check for any new entries
            activity = json.optJSONArray("OAL");

            // New entries are appended at the end; the list is only refreshed if at least one
            // arrived.
            ActivityLogFragment.addEntries(this.owner, activity);
            if (activity != null && activity.length() > 0) {
                // there are some new entries so they must be displayed
                owner.adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onResponse(VolleyError requestInfo, RequestType requestType) {

    }

}
