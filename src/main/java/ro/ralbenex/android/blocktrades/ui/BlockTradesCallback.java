/*
 * Declares no methods; BlockTradesManager keeps one instance, set through setCallback and read
 * back through getCallback.
 */
package ro.ralbenex.android.blocktrades.ui;

public interface BlockTradesCallback {
}
