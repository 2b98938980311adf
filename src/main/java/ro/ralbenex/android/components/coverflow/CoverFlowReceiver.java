/*
 * Relays the two cover-chart local broadcasts to a settable listener: action_cover_chart_loaded to
 * onCoverLoaded and action_cover_chart_double_tapped to onCoverDoubleTapped, both with the id from
 * cover_chart_loaded_id.
 */
package ro.ralbenex.android.components.coverflow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CoverFlowReceiver extends BroadcastReceiver {
    protected CoverFlowItemListener listener;

    public void setListener(CoverFlowItemListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        this.listener = null;
    }

    @Override
    public void onReceive(Context c, Intent i) {
        // Intents with no listener set, including after clearListener, or with any other action
        // are ignored.
        if ("action_cover_chart_loaded".equals(i.getAction())) {
            if (null != this.listener) {
                this.listener.onCoverLoaded(i.getStringExtra("cover_chart_loaded_id"));
            }
        } else if ("action_cover_chart_double_tapped".equals(i.getAction()) && null != this.listener) {
            this.listener.onCoverDoubleTapped(i.getStringExtra("cover_chart_loaded_id"));
        }
    }
}
