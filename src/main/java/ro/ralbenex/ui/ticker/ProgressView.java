/*
 * Callback interface for views that switch a loading indicator on or off.
 */
package ro.ralbenex.ui.ticker;

public interface ProgressView {
    void setLoading(boolean loading);
}
