/*
 * Contract for a view that can redraw itself on request.
 */
package ro.ralbenex.ui.ticker;

public interface ViewContract {
    void render();
}
