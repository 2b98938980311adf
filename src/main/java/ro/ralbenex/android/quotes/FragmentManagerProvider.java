package ro.ralbenex.android.quotes;

import e.m.a.a_2;

public final class FragmentManagerProvider extends e.m.b.i implements a_2 {
    final androidx.fragment.app.m fragmentManager;

    public FragmentManagerProvider(androidx.fragment.app.m fragmentManager) {
        super(0);
        this.fragmentManager = fragmentManager;
    }

    /**
     * Returns the fragment manager given at construction on every call.
     */
    @Override
    public final Object invoke() {
        return this.fragmentManager;
    }
}
