/*
 * A Kotlin no-argument function that resolves a view model store lazily. Each invoke calls the
 * captured owner producer, casts its result to ViewModelStoreOwner and returns that owner's store.
 * The producer runs on every call rather than at construction, so the owner may come into being
 * after this supplier does.
 */
package ro.ralbenex.android.orderEntry.accountInformation;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ViewModelStoreSupplier extends Lambda implements Function0 {
    public final int kind;
    /**
     * This is typed as Object but must be a Function0 that yields a ViewModelStoreOwner, or invoke
     * throws ClassCastException.
     */
    public final Object ownerProducer;

    // Both variants return the view model store of the produced owner.
    @Override
    public final Object invoke() {
        int kind = this.kind;
        if (kind != 0) {
            if (kind != 1) {
                throw null;
            }
            ViewModelStore store = ((ViewModelStoreOwner) ((Function0) ownerProducer).invoke()).getViewModelStore();
            // If the owner reports a null store, this check throws instead of returning it.
            Intrinsics.checkExpressionValueIsNotNull(store, "ownerProducer().viewModelStore");
            return store;
        }
        ViewModelStore store = ((ViewModelStoreOwner) ((Function0) ownerProducer).invoke()).getViewModelStore();
        Intrinsics.checkExpressionValueIsNotNull(store, "ownerProducer().viewModelStore");
        return store;
    }

    public ViewModelStoreSupplier(int kind, Object ownerProducer) {
        super(0);
        this.kind = kind;
        this.ownerProducer = ownerProducer;
    }
}
