/*
 * Ties a MonthSelectionListener to the search fragment: owner is held strongly, and the second
 * fragment is kept weakly and read once into target.
 */
package ro.ralbenex.android.components.choice;

import java.lang.ref.WeakReference;

class MonthSelectionHandler implements MonthSelectionListener {
    final SymbolSearchFragment owner;
    SymbolSearchFragment target;
    WeakReference ownerRef;

    public MonthSelectionHandler(SymbolSearchFragment owner, SymbolSearchFragment owner2) {
        this.owner = owner;
        this.ownerRef = new WeakReference(owner2);
        this.target = (SymbolSearchFragment) this.ownerRef.get();
    }
}
