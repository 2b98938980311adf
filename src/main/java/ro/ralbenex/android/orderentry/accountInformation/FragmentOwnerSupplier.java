/*
 * Returns a captured object as a Fragment when invoked as a Kotlin no-argument function. The kind
 * value is fixed at construction and must be 0 or 1 for invoke to return.
 */
package ro.ralbenex.android.orderEntry.accountInformation;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FragmentOwnerSupplier extends Lambda implements Function0 {
    public final int kind;
    public final Object owner;

    // Both variants return the captured owner.
    @Override
    public final Object invoke() {
        int kind = this.kind;
        if (kind != 0) {
            if (kind != 1) {
                throw null;
            }
            // An owner that is not a Fragment makes this cast throw ClassCastException.
            return (Fragment) owner;
        }
        return (Fragment) owner;
    }

    public FragmentOwnerSupplier(int kind, Object owner) {
        super(0);
        this.kind = kind;
        this.owner = owner;
    }
}
