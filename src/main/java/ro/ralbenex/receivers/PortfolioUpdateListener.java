/*
 * Portfolio callbacks; unlike the EventListener interfaces, this one is set on a
 * BaseListenerReceiver.
 */
package ro.ralbenex.receivers;

public interface PortfolioUpdateListener extends  BaseListener{

    void onPortfolioArrived();
    void onPortfolioChanged();
}
