/*
 * Callbacks that ResponseReceiver fires, one for each response broadcast action.
 */
package ro.ralbenex.receivers;

/**
 * Response Listener
 */
public interface ResponseListener extends EventListener {

    void onOccResponse();
    void onLocResponse();
    void onOcuResponse();
    void onOcpResponse();

}
