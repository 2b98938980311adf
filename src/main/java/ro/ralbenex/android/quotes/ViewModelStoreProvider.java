package ro.ralbenex.android.quotes;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import e.m.a.a_2;

public final class ViewModelStoreProvider extends e.m.b.i implements a_2 {
    final a_2 ownerProducer;

    public ViewModelStoreProvider(a_2 ownerProducer) {
        super(0);
        this.ownerProducer = ownerProducer;
    }

    /**
     * The producer is called again on each invocation and its result must be a
     * ViewModelStoreOwner, or the cast throws.
     */
    @Override
    public final Object invoke() {
        ViewModelStore store = ((ViewModelStoreOwner)this.ownerProducer.invoke()).getViewModelStore();
        return store;
    }
}
