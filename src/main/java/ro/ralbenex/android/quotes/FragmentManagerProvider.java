/*
 * Zero-argument Kotlin function that keeps the Fragment handed to its constructor and returns that
 * same Fragment on every invoke call.
 */
package ro.ralbenex.android.quotes;

import kotlin.jvm.functions.Function0;

public final class FragmentManagerProvider extends kotlin.jvm.internal.Lambda implements Function0 {
    final androidx.fragment.app.Fragment fragmentManager;

    public FragmentManagerProvider(androidx.fragment.app.Fragment fragmentManager) {
        super(0);
        this.fragmentManager = fragmentManager;
    }

    @Override
    public final Object invoke() {
        return this.fragmentManager;
    }
}
