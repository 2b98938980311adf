/*
 * Function0 handed to LazyKt.lazy by BiometricPrefs. getNamed prefixes the store name with the
 * host and user id current when invoke first runs.
 */
package ro.ralbenex.prefs;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Supplies the "sesSettings" store on first access.
final class SesPrefsProvider extends Lambda implements Function0 {
    public static final SesPrefsProvider INSTANCE = new SesPrefsProvider();

    SesPrefsProvider() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return PrefsStore.getNamed("sesSettings");
    }
}
