package ro.ralbenex.android.components.symbolsearch;

/**
 * Set of enum string values

 */
public enum SearchMode {
	/**
	 * Mode names are compared as strings elsewhere, through toString(), so renaming a constant
	 * changes those checks.
	 */
	F, FOC, FOP, S, SF, SO, SFO, E, EO
}
