/*
 * Turns four currency broadcast actions into CurrencyListener calls. For the changed action, it
 * rebuilds a Currency2 from four string extras and passes it on with the server-response flag.
 * Other actions are ignored, as is every broadcast while no listener is set.
 */
package ro.ralbenex.receivers;

import android.content.Context;
import android.content.Intent;

import ro.ralbenex.android.about.Currency2;

/**
 * Receiver for currency events
 */
public class CurrencyReceiver extends EventReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("ACTION_CURRENCY_CHANGED".equals(action)) {
            // The listener must be a CurrencyListener, or the cast throws ClassCastException.
            if (listener != null) {
                // Defaults to true when the intent carries no WAS_A_SERVER_RESPONSE_KEY extra.
                boolean wasAServerResponse = intent.getBooleanExtra("WAS_A_SERVER_RESPONSE_KEY", true);

                String currencyId = intent.getStringExtra("NEW_CURRENCY_ID_KEY");
                String symbol = intent.getStringExtra("NEW_CURRENCY_SYMBOL_KEY");
                String name = intent.getStringExtra("NEW_CURRENCY_NAME_KEY");
                String country = intent.getStringExtra("NEW_CURRENCY_COUNTRY_KEY");

                // Each missing extra is null, so a Currency2 is still built from a partial intent.
                Currency2 currency = new Currency2(currencyId, symbol, name, country);
                ((CurrencyListener) listener).onCurrencyChanged(currency, wasAServerResponse);
            }
        } else if ("ACTION_SHOW_CURRENCY_CHANGE_DIALOG".equals(action)) {
            if (listener != null) {
                ((CurrencyListener) listener).onCurrencyChangeDialog();
            }
        } else if ("ACTION_CURRENCY_CHANGING".equals(action)) {
            if (listener != null) {
                ((CurrencyListener) listener).onCurrencyChanging();
            }
        } else if ("ACTION_CURRENCY_CHANGING_FAILED".equals(action)) {
            if (listener != null) {
                ((CurrencyListener) listener).onCurrencyChangingFailed();
            }
        }
    }
}
