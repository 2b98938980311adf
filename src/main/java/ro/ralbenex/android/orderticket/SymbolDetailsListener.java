/*
 * Fills the order ticket when contract details arrive. It copies the symbol, type, currency and
 * lot size from ContractCache into the ticket data and its visible fields, optionally overwrites
 * the prices once, and recalculates the quantity step. Finally it rebuilds the order type and
 * lifetime spinners. Errors 29 and 33 are shown in a message dialog, and other codes are dropped.
 * Each callback reaches the fragment through the weak reference and returns silently once the
 * fragment is gone.
 */
package ro.ralbenex.android.orderticket;

import java.lang.ref.WeakReference;

import ro.ralbenex.android.about.Logger;
import ro.ralbenex.util.tools.ChartDataCallback;
import ro.ralbenex.util.tools.ContractCache;
import ro.ralbenex.util.tools.ErrorMessages;

@SuppressWarnings({"unused"})
class SymbolDetailsListener implements ChartDataCallback {

    // The weak reference is dereferenced on each callback, so this field holds no reference
    // to the fragment.
    final OrderTicketFragment owner;
    WeakReference<OrderTicketFragment> ownerRef;

    public SymbolDetailsListener(OrderTicketFragment fragment) {
        ownerRef = new WeakReference<OrderTicketFragment>(fragment);
        owner = null;
    }

    @Override
    public void onContractDetails(String contract, boolean requestPerformedBySuggestedPriceFeature) {
        final OrderTicketFragment owner = ownerRef.get();
        // If the ticket data or the contract field is not set up yet, the whole update is skipped
        // rather than applied in part.
        if (owner == null || owner.orderTicketData == null || owner.contractField == null) {
            return;
        }

        owner.orderTicketData.setContractStr(ContractCache.getInstance().getSymbol(contract));
        owner.contractField.setText(ContractCache.getInstance().getSymbol(contract));

        owner.orderTicketData.setContractType(ContractCache.getInstance().getCountry(contract));
        owner.orderTicketData.setContractCurrency(ContractCache.getInstance().getCurrency(contract));
        owner.orderTicketData.setLastTickStr(ContractCache.getInstance().getLotSize(contract));
        owner.lastTickLabel.setText(ContractCache.getInstance().getLotSize(contract));

        // The flag is cleared before the prices are written, so only the first details arriving
        // after it was set overwrite the limit and price fields.
        if (owner.overridePrices) {
            owner.overridePrices = false;
            owner.orderTicketData.setLimitPriceStr(ContractCache.getInstance().getLotSize(contract));

            owner.limitController.setText(ContractCache.getInstance().getLotSize(contract));
            owner.orderTicketData.setPriceStr(ContractCache.getInstance().getLotSize(contract));
            owner.priceController.setText(ContractCache.getInstance().getLotSize(contract));
        }

        // The conversion factor, like the other contract data, is stored before updateStepQuantity
        // runs.
        owner.orderTicketData.setConversionFactor(ContractCache.getInstance().getConfidence(contract));
        owner.updateStepQuantity();

        // The quantity is reset only while side and contract can be edited; otherwise the existing
        // quantity is kept.
        if (owner.canEditSideAndContract) {
            Logger.info("Quantity reset to default value on new SymbolDetails arrived with contract: " + contract, null, SymbolDetailsListener.class);
            OrderTicketFragment.resetQuantity(owner);
        }

        // The spinners are rebuilt last, after all of the new contract's data is in the ticket.
        owner.setupOrderTypeSpinner();
        owner.setupLifetimeSpinner();
    }

    @Override
    public void onContractDetailsError(String symbol, String errorCode) {
        // only these error codes are reported to the user
        if (errorCode.equals("29") ||
                errorCode.equals("33")) {
            final OrderTicketFragment owner = ownerRef.get();
            if (owner == null) {
                return;
            }
            OrderTicketFragment.showMessageDialog(owner, ErrorMessages.getInstance().getMessage(errorCode));
        }
    }
}
