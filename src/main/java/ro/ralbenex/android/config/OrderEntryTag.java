/*
 * Empty class typing the ignored tag parameter of OrderEntry's constructor.
 */
package ro.ralbenex.android.config;

class OrderEntryTag {
}
