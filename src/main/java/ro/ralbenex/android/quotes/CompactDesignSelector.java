/*
 * Zero-argument Kotlin function, shared through the single INSTANCE, that reads the design
 * selection integer from the design preferences each time it is invoked.
 */
package ro.ralbenex.android.quotes;

import kotlin.jvm.functions.Function0;

final class CompactDesignSelector extends kotlin.jvm.internal.Lambda implements Function0 {
    public static final CompactDesignSelector INSTANCE = new CompactDesignSelector();

    CompactDesignSelector() {
        super(0);
    }

    /**
     * invoke() returns the value of the "qmCompactOrVerboseDesignSelection"
     * preference.
     */
    @Override
    public final Object invoke() {
        // Gives 0 when the preference was never stored, and the int is returned boxed.
        return QmDesignPreferences.getDesignPrefs().getInt("qmCompactOrVerboseDesignSelection", 0);
    }
}
