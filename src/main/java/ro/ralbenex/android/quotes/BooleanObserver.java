/*
 * Routes each Boolean that an observed LiveData emits to QuoteSettingsFragment, and observerId
 * chooses which setting key the value belongs to. Ids 0, 1, 2 and 7 store the value through
 * saveBooleanSetting, while ids 3 to 6 go through onRowTypeChanged.
 */
package ro.ralbenex.android.quotes;

import androidx.lifecycle.Observer;

public final class BooleanObserver implements Observer {
    /**
     * Cast to QuoteSettingsFragment on every change, so any other object here makes onChanged
     * throw ClassCastException.
     */
    public final Object target;
    /**
     * The valid range is 0 to 7, fixed at construction, so one instance serves exactly one key.
     */
    public final int observerId;

    public BooleanObserver(final int observerId, final Object target){
        this.target = target;
        this.observerId = observerId;
    }

    @Override
    public final void onChanged(Object t) {
        switch (this.observerId){
            case 0:{
                // A value that is not a Boolean throws ClassCastException here, before the
                // fragment is called.
                final Boolean it = (Boolean) t;
                QuoteSettingsFragment.saveBooleanSetting(((QuoteSettingsFragment)target), "three digit enabled", it);
                break;
            }
            case 1:{
                final Boolean it = (Boolean) t;
                QuoteSettingsFragment.saveBooleanSetting(((QuoteSettingsFragment)target), "showBidOnTop", it);
                break;
            }
            case 2:{
                final Boolean it = (Boolean) t;
                QuoteSettingsFragment.saveBooleanSetting(((QuoteSettingsFragment)target), "showHighOnTop", it);
                break;
            }
            case 3:{
                Boolean it = (Boolean) t;
                QuoteSettingsFragment.onRowTypeChanged(((QuoteSettingsFragment)target), "showBidAndAsk", it);
                break;
            }
            case 4:{
                Boolean it = (Boolean) t;
                QuoteSettingsFragment.onRowTypeChanged(((QuoteSettingsFragment)target), "showHighAndLow", it);
                break;
            }
            case 5:{
                Boolean it = (Boolean) t;
                QuoteSettingsFragment.onRowTypeChanged(((QuoteSettingsFragment)target), "showSpread", it);
                break;
            }
            case 6:{
                Boolean it = (Boolean) t;
             QuoteSettingsFragment.onRowTypeChanged(((QuoteSettingsFragment)target), "showContractDescription", it);
                break;
            }
            case 7:{
                Boolean it = (Boolean) t;
             QuoteSettingsFragment.saveBooleanSetting(((QuoteSettingsFragment)target), "qmBoldFontForCompactDesign", it);
                break;
            }
            default:
                // throw null raises a NullPointerException, so an id outside 0 to 7 fails on the
                // first change.
                throw null;
        }
    }
}
