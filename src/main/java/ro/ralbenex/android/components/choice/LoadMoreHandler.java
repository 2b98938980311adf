/*
 * Gives StrikesFragment, which casts its load-more callback to this class, the owner fragment to
 * request the next strike page for.
 */
package ro.ralbenex.android.components.choice;

/**
 * 
 * Класс обработчика блока загрузки дополнительной информации.
 */
class LoadMoreHandler implements LoadMoreListener {
    final SymbolSearchFragment owner;

    LoadMoreHandler(SymbolSearchFragment symbolSearchFragment, SearchQueryListener searchQueryListener) {
        this.owner = symbolSearchFragment;
    }
}
