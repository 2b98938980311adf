/*
 * Calls onPortfolioArrived or onPortfolioChanged on the set listener for the two portfolio
 * broadcast actions; other actions, or a missing listener, are ignored.
 */
package ro.ralbenex.receivers;

import android.content.Context;
import android.content.Intent;

/**
 * Receiver for portfolio update events.
 */
public class PortfolioUpdateReceiver extends BaseListenerReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("PORTFOLIO_ARRIVED_ACTION".equals(intent.getAction())) {
            // The listener is set through BaseListenerReceiver and must be a
            // PortfolioUpdateListener.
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
