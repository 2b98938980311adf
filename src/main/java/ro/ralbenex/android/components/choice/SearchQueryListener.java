package ro.ralbenex.android.components.choice;

import androidx.appcompat.widget.a1;

/**
 * 
 * Класс слушателя текста поискового запроса.
 */
class SearchQueryListener implements a1 {
    /**
     * Submitting a query drops keyboard focus and applies the text as the selection.
     */
    final SymbolSearchFragment owner;

    SearchQueryListener(SymbolSearchFragment symbolSearchFragment) {
        this.owner = symbolSearchFragment;
    }

    @Override
    public boolean b(String Text) {
        this.owner.searchView.clearFocus();
        SymbolSearchFragment.applySelection(this.owner, Text);
        return true;
    }

    @Override
    public boolean a(String s) {
        // Returning false leaves per-keystroke text changes to the default handling.
        return false;
    }
}
