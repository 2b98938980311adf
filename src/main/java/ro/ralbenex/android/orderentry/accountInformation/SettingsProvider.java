package ro.ralbenex.android.orderEntry.accountInformation;

import e.m.a.a_2;
import e.m.b.i;

import ro.ralbenex.android.components.SwitchOEAccountDialog;

/**
 * Stateless supplier that creates a new account-switch dialog on each call.
 */
final class SettingsProvider extends i implements a_2 {
    public static final SettingsProvider INSTANCE = new SettingsProvider();

    @Override
    public Object invoke() {
        return SwitchOEAccountDialog.newInstance();
    }

    SettingsProvider() {
        super(0);
    }
}
