/*
 * Receives contract lookups from ContractCache for RequestQuoteFragment. A successful lookup
 * writes the cache's display symbol into both the contract field and the request, and the matched
 * error codes raise an info dialog.
 */
package ro.ralbenex.android.quote.request;

import java.lang.ref.WeakReference;

import ro.ralbenex.util.tools.ChartDataCallback;
import ro.ralbenex.util.tools.ContractCache;
import ro.ralbenex.util.tools.ErrorMessages;

class SymbolTextListener implements ChartDataCallback {
  WeakReference fragmentRef;
  final RequestQuoteFragment fragment;

  public SymbolTextListener(RequestQuoteFragment quoteFragment) {
    fragment = (RequestQuoteFragment) (this.fragmentRef = new WeakReference(quoteFragment)).get();
  }

  @Override
  public void onContractDetailsError(String message, String code) {
    // only the error codes "29" and "33" are shown to the user
    String str2 = "29";
    if (!code.equals(str2)) {
      str2 = "33";
      if (!code.equals(str2)) {
        return;
      }
    }
    // The dialog text comes from ErrorMessages for the matched code; the message parameter is not
    // used.
    RequestQuoteFragment.showInfoDialog(fragment, ErrorMessages.getInstance().getMessage(str2));
  }

  @Override
  public void onContractDetails(String symbol, boolean refresh) {
    // Skipped until onViewCreated has assigned contractField, so a lookup that finishes before the
    // view exists changes nothing.
    if (fragment != null && fragment.contractField != null) {
      fragment.contractField.setText(ContractCache.getInstance().getSymbol(symbol));
      fragment.contract.setContract(ContractCache.getInstance().getSymbol(symbol));
    }
  }
}
