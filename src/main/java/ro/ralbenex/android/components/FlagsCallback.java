/*
 * Receives a chosen value together with market and warning flags.
 */
package ro.ralbenex.android.components;

public interface FlagsCallback {
	public void onValueSet(String value, boolean isAMarket, boolean isAWarning);
}
