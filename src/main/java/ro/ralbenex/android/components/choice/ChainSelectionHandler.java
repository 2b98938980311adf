/*
 * Ties a ChainSelectionListener to the search fragment, holding the first fragment strongly in
 * owner and the second only through a weak reference.
 */
package ro.ralbenex.android.components.choice;

import java.lang.ref.WeakReference;

class ChainSelectionHandler implements ChainSelectionListener {
    final SymbolSearchFragment owner;
    WeakReference ownerRef;

    public ChainSelectionHandler(SymbolSearchFragment owner, SymbolSearchFragment owner2) {
        this.owner = owner;
        this.ownerRef = new WeakReference(owner2);
        SymbolSearchFragment target = (SymbolSearchFragment) this.ownerRef.get();
    }
}
