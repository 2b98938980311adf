/*
 * Forwards Integer values from an observed LiveData to QuoteSettingsFragment. Id 0 applies a row
 * type selection; id 1 stores the value as "size" in the design preferences and then refreshes the
 * quote adapter.
 */
package ro.ralbenex.android.quotes;

import androidx.lifecycle.Observer;

public final class IntegerObserver implements Observer {
    public final Object target;
    public final int observerId;

    public IntegerObserver(final int observerId, final Object target){
        this.target = target;
        this.observerId = observerId;
    }


    @Override
    public final void onChanged(final Object t) {
        switch(observerId) {
            case 0: {
                final Integer it = (Integer) t;
                QuoteSettingsFragment.accessApplyRowTypeSelection(((QuoteSettingsFragment)target), it);
                break;
            }
            case 1: {
                final Integer it = (Integer) t;
                // Stored first, so the preference already holds the new size when the refresh
                // runs.
                QmDesignPreferences.getDesignPrefs().putInt("size", it);
                QuoteSettingsFragment.accessRefreshQuoteAdapter(((QuoteSettingsFragment)target));
                break;
            }
            default:
                // Any id other than 0 or 1 throws NullPointerException.
                throw null;
        }
    }
}
