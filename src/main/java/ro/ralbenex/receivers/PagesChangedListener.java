package ro.ralbenex.receivers;

/**
 * Listener for quotes monitor pages changes
 */
public interface PagesChangedListener{

    /**
     * Executed when the quotes monitor pages changed
     */
    void onPagesChanged();
}
