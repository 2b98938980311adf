/*
 * Starts a search for option calls or puts when the call/put radio group changes, and ignores any
 * other id. Unlike the futures listener, it changes no visibility.
 */
package ro.ralbenex.android.components.choice;

import android.widget.RadioGroup;

import equotes.cme.android.R;

/**
 * 
 * Класс слушателя типа опционов.
 */
class OptionsTypeListener implements RadioGroup.OnCheckedChangeListener {
    final SymbolSearchFragment owner;

    OptionsTypeListener(SymbolSearchFragment symbolSearchFragment, SearchQueryListener searchQueryListener) {
        this.owner = symbolSearchFragment;
    }

    @Override // android.widget.RadioGroup.OnCheckedChangeListener
    public void onCheckedChanged(RadioGroup group, int checked) {
        // FuturesTypeListener reads this same group's checked button when options are first shown.
        switch (checked) {
            case R.id.CallsButton:
                 this.owner.performSearch( ProductType.FuturesOptionsCalls);
                return;
            case R.id.PutsButton:
                 this.owner.performSearch( ProductType.FuturesOptionsPuts);
                return;
            default:
        }
    }
}
