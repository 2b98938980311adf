/*
 * Acts as the strike adapter's choice callback: StrikeRowClickListener casts to it and writes the
 * chosen strike into owner.
 */
package ro.ralbenex.android.components.choice;

import java.lang.ref.WeakReference;

class StrikeChoiceHandler implements ChoiceCallback {
    final SymbolSearchFragment owner;
    WeakReference ownerRef;

    public StrikeChoiceHandler(SymbolSearchFragment owner, SymbolSearchFragment owner2) {
        this.owner = owner;
        this.ownerRef = new WeakReference(owner2);
        SymbolSearchFragment target = (SymbolSearchFragment) this.ownerRef.get();
    }
}
