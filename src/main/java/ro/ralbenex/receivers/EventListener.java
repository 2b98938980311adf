package ro.ralbenex.receivers;

/**
 * Simple marker interface for Events
 */
public interface EventListener {
}
