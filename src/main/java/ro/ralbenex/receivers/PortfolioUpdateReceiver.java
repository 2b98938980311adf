package ro.ralbenex.receivers;

import android.content.Context;
import android.content.Intent;

/**
 * Receiver for portfolio update events.
 */
public class PortfolioUpdateReceiver extends BaseListenerReceiver {

    /**
     * The listener must be a PortfolioUpdateListener or the cast throws.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // The action contains a space, not an underscore, after PORTFOLIO. A sender must use
        // exactly this string.
        if ("PORTFOLIO ARRIVED_ACTION".equals(intent.getAction())) {
            if (listener != null) {
                ((PortfolioUpdateListener) listener).onPortfolioArrived();
            }
        } else if ("PORTFOLIO_CHANGED_ACTION".equals(intent.getAction())) {
            if (listener != null) {
                ((PortfolioUpdateListener) listener).onPortfolioChanged();
            }
        }
    }
}
