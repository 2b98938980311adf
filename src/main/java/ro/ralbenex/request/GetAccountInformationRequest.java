/*
 * Builds the parameters for the account information request. They tell the server whether to send
 * an update and, when order-entry settings are loaded and a currency is selected, which currency
 * id to use. The pending flag starts true, is set through setPending or refreshMargins, and is
 * cleared after every build, so each setting asks for at most one forced update.
 */
package ro.ralbenex.request;

import ro.ralbenex.android.about.Currency2;
import ro.ralbenex.android.orderentry.OrderEntryManager;

public final class GetAccountInformationRequest extends FilteredRequest {

    private boolean pending;

    public GetAccountInformationRequest() {
        super(RequestType.GET_ACCOUNT_INFORMATION, RequestType.GET_ACCOUNT_INFORMATION.toString());
        this.pending = true;
    }

    public final void setPending(boolean pending) {
        this.pending = pending;
    }

    /**
     * Makes the next build ask the server for an update (when refresh is set) and queues the
     * request if it is not pending.
     */
    public final void refreshMargins(boolean refresh) {
        setPending(refresh);
        scheduleRun();
    }

    @Override
    public Object[] buildParams() {
        Object[] objArr;
        OrderEntryManager oeManager = OrderEntryManager.getInstance();
        // Example: settings are loaded, a currency is selected and the manager is ready, so ready
        // is cleared and the params are [true, id]. If the manager is not ready, the params are
        // [pending, id].
        if (oeManager.isSettingsLoaded()) {
            Currency2 oeCurrency = oeManager.getSelectedCurrencySetting();
            if (oeCurrency != null) {
                boolean updateCurrency;
                // A ready manager forces one update and is reset, so the next build falls back to
                // the pending flag.
                if (oeManager.isReady()) {
                    oeManager.setReady(false);
                    updateCurrency = true;
                } else {
                    updateCurrency = this.pending;
                }
                objArr = new Object[2];
                objArr[0] = updateCurrency;
                Currency2 currency = oeManager.getSelectedCurrencySetting();
                String id = currency.getId();
                objArr[1] = id;
            } else {
                // Without a selected currency, or before settings load, only the flag is sent.
                objArr = new Object[1];
                objArr[0] = Boolean.valueOf(this.pending);
            }
        } else {
            objArr = new Object[1];
            objArr[0] = Boolean.valueOf(this.pending);
        }
        this.pending = false;
        return objArr;
    }
}
