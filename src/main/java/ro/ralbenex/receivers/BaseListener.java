package ro.ralbenex.receivers;

/**
 * Marker interface for listeners of a {@link BaseListenerReceiver}
 */
public interface BaseListener {
}
