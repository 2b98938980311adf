/*
 * Callbacks fired by OeConnectionReceiver for order-entry connection and portfolio loading states.
 */
package ro.ralbenex.receivers;

/**
 * Listener for OE connection events
 */
public interface OeConnectionListener extends EventListener {

    void onOeConnected();

    void onOeConnecting();

    void onOeDisconnecting();

    void onOeDisconnected();

    void onPortfolioLoading();

    void onPortfolioLoaded();

}
