/*
 * Callbacks fired by CurrencyReceiver when the currency changes, is changing, needs its dialog or
 * fails to change.
 */
package ro.ralbenex.receivers;

import ro.ralbenex.android.about.Currency2;

/**
 * Currency Listener
 */
public interface CurrencyListener extends EventListener {

    void onCurrencyChanged(Currency2 currency, boolean wasAServerResponse);

    void onCurrencyChanging();

    void onCurrencyChangeDialog();

    void onCurrencyChangingFailed();

}
