/*
 * Empty marker interface with no methods; types opt in by implementing it.
 */
package ro.ralbenex.android.quote.strategy;

public interface RowMarker {
}
