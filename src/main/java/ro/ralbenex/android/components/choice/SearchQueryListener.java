/*
 * On submit, clears the search view's focus and passes the query text to the fragment's
 * applySelection; typing alone does nothing here.
 */
package ro.ralbenex.android.components.choice;

import androidx.appcompat.widget.SearchView;

/**
 * 
 * Класс слушателя текста поискового запроса.
 */
class SearchQueryListener implements SearchView.OnQueryTextListener {
    final SymbolSearchFragment owner;

    SearchQueryListener(SymbolSearchFragment symbolSearchFragment) {
        this.owner = symbolSearchFragment;
    }

    @Override
    public boolean onQueryTextSubmit(String Text) {
        this.owner.searchView.clearFocus();
        SymbolSearchFragment.applySelection(this.owner, Text);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Returning false leaves text changes to the SearchView's default handling.
        return false;
    }
}
