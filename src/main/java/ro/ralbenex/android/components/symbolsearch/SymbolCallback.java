/*
 * Declares a single callback that receives a symbol string through deliver.
 */
package ro.ralbenex.android.components.symbolsearch;

public interface SymbolCallback {
		public void deliver(String symbol);
}
