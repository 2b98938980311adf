package ro.ralbenex.android.orderEntry.accountInformation;

import e.m.a.a_2;
import e.m.b.i;

import ro.ralbenex.android.components.CurrencyDialogFragment;

/**
 * Stateless supplier that creates a new currency dialog on each call, tagged with "AI".
 */
final class AccountInfoProvider extends i implements a_2 {
    public static final AccountInfoProvider INSTANCE = new AccountInfoProvider();

    @Override
    public Object invoke() {
        return CurrencyDialogFragment.newInstance("AI");
    }

    AccountInfoProvider() {
        super(0);
    }
}
