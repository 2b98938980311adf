package ro.ralbenex.receivers;

import ro.ralbenex.android.util.Currency;

/**
 * Currency Listener
 */
public interface CurrencyListener extends EventListener {

    /**
     * wasAAServerResponse defaults to true when the broadcast omits the flag. The currency fields
     * may be null if their extras are absent.
     */
    void onCurrencyChanged(Currency currency, boolean wasAServerResponse);

    void onCurrencyChanging();

    void onCurrencyChangeDialog();

    void onCurrencyChangingFailed();

}
