/*
 * A Kotlin no-argument function whose shared INSTANCE returns
 * CurrencyDialogFragment.newInstance("AI") on each invoke. It takes no arguments and keeps no
 * state of its own.
 */
package ro.ralbenex.android.orderEntry.accountInformation;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import ro.ralbenex.android.components.CurrencyDialogFragment;

final class AccountInfoProvider extends Lambda implements Function0 {
    public static final AccountInfoProvider INSTANCE = new AccountInfoProvider();

    @Override
    public Object invoke() {
        return CurrencyDialogFragment.newInstance("AI");
    }

    AccountInfoProvider() {
        super(0);
    }
}
