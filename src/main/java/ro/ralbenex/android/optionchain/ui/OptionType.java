/*
 * Two option kinds, Put and Call, in that declaration order.
 */
package ro.ralbenex.android.optionchain.ui;

public enum OptionType {
	Put, Call
}
