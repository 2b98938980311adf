/*
 * Ties a ChoiceListener to the search fragment: owner is held strongly, and the second fragment is
 * kept in a weak reference and read once into target.
 */
package ro.ralbenex.android.components.choice;

import java.lang.ref.WeakReference;

class ChoiceHandler implements ChoiceListener {
    final SymbolSearchFragment owner;
    SymbolSearchFragment target;
    WeakReference ownerRef;

    public ChoiceHandler(SymbolSearchFragment owner, SymbolSearchFragment owner2) {
        this.owner = owner;
        this.ownerRef = new WeakReference(owner2);
        this.target = (SymbolSearchFragment) this.ownerRef.get();
    }
}
