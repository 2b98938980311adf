package ro.ralbenex.android.components.symbolsearch;

/**
 * Listener set on the SymbolSearchDialog to start the advanced search.
 */
public interface SearchListener {


}
