/*
 * Empty class typing the ignored tag parameter of Server's constructor.
 */
package ro.ralbenex.android.config;

class ServerTag {
}
