package ro.ralbenex.android.orderEntry.accountInformation;

import androidx.fragment.app.m;

import e.m.a.a_2;
import e.m.b.i;

/**
 * Supplier that returns the captured owner as a fragment; the kind value selects a variant.
 */
public final class FragmentOwnerSupplier extends i implements a_2 {
    public final int kind;
    public final Object owner;

    // Both variants return the captured owner.
    @Override
    public final Object invoke() {
        int kind = this.kind;
        if (kind != 0) {
            if (kind != 1) {
                // Only kinds 0 and 1 are valid; any other kind throws a NullPointerException.
                throw null;
            }
            return (m) owner;
        }
        return (m) owner;
    }

    public FragmentOwnerSupplier(int kind, Object owner) {
        super(0);
        this.kind = kind;
        this.owner = owner;
    }
}
