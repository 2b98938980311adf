/*
 * Single-method interface for anything that can be asked to refresh.
 */
package ro.ralbenex.ui.ticker;

public interface Refreshable {
    void refresh();
}
