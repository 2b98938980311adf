/*
 * A Kotlin no-argument function whose shared INSTANCE returns whatever
 * SwitchOEAccountDialog.newInstance() gives on each invoke.
 */
package ro.ralbenex.android.orderEntry.accountInformation;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import ro.ralbenex.android.components.SwitchOEAccountDialog;

final class SettingsProvider extends Lambda implements Function0 {
    public static final SettingsProvider INSTANCE = new SettingsProvider();

    @Override
    public Object invoke() {
        return SwitchOEAccountDialog.newInstance();
    }

    SettingsProvider() {
        super(0);
    }
}
