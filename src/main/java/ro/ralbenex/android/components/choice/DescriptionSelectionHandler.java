/*
 * Binds a DescriptionSelectionListener to the search fragment, storing owner strongly, the second
 * fragment in a weak reference, and that reference's referent, read at construction, in target.
 */
package ro.ralbenex.android.components.choice;

import java.lang.ref.WeakReference;

class DescriptionSelectionHandler implements DescriptionSelectionListener {
    final SymbolSearchFragment owner;
    SymbolSearchFragment target;
    WeakReference ownerRef;

    public DescriptionSelectionHandler(SymbolSearchFragment owner, SymbolSearchFragment owner2) {
        this.owner = owner;
        this.ownerRef = new WeakReference(owner2);
        this.target = (SymbolSearchFragment) this.ownerRef.get();
    }
}
