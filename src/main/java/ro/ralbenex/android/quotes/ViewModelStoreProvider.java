/*
 * Zero-argument Kotlin function that calls the owner producer on every invoke and returns that
 * owner's ViewModelStore; the produced object must implement ViewModelStoreOwner, or the cast
 * throws.
 */
package ro.ralbenex.android.quotes;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;

public final class ViewModelStoreProvider extends kotlin.jvm.internal.Lambda implements Function0 {
    final Function0 ownerProducer;

    public ViewModelStoreProvider(Function0 ownerProducer) {
        super(0);
        this.ownerProducer = ownerProducer;
    }

    @Override
    public final Object invoke() {
        ViewModelStore store = ((ViewModelStoreOwner)this.ownerProducer.invoke()).getViewModelStore();
        return store;
    }
}
