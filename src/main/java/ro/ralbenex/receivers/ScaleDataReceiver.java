package ro.ralbenex.receivers;

import android.content.Context;
import android.content.Intent;

/**
* Custom {@link android.content.BroadcastReceiver} that you can use for notifying when
* the Scale Data arrives from the Server.
*/
public class ScaleDataReceiver extends BaseListenerReceiver {

    /**
     * Reacts only to the scale-data action. The listener must be a ScaleDataListener.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("SCALE_DATA_ARRIVED_ACTION".equals(intent.getAction())) {
            if (listener != null) {
                ((ScaleDataListener) listener).onScaleDataArrived();
            }
        }
    }

}
