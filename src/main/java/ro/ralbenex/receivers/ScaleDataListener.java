package ro.ralbenex.receivers;

/**
 * Listener for Scale Data arrival
 */
public interface ScaleDataListener extends BaseListener {

    /**
     * Executed when the Scale Data arrives from the Server
     */
    void onScaleDataArrived();

}
