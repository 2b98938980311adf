/*
 * Empty type; MonthClickListener casts values of it to MonthSelectionHandler.
 */
package ro.ralbenex.android.components.choice;

public interface MonthSelectionListener {
}
