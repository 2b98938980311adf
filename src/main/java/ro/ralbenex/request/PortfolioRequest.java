/*
 * Request of type PORTFOLIO that sends the selected currency setting id from OrderEntryManager
 * when settings are loaded and a setting is selected, and otherwise null, the same as OelpRequest.
 */
package ro.ralbenex.request;

import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.android.orderentry.OrderEntryManager;
import ro.ralbenex.event.ApiRequest;

public class PortfolioRequest extends ApiRequest {

  public static final String portfolioCode = RequestType.PORTFOLIO.toString();

  public PortfolioRequest(ResponseHandler ... responseHandler) {
    super(RequestType.PORTFOLIO, portfolioCode, responseHandler);
  }

  @Override
  public Object[] buildParams() {
    // Both checks run in this order, so getId is only reached on a non-null setting.
    if(OrderEntryManager.getInstance().isSettingsLoaded() && OrderEntryManager.getInstance().getSelectedCurrencySetting() != null) {
      return new Object[] { OrderEntryManager.getInstance().getSelectedCurrencySetting().getId() };
    } else
      return null;
  }
}
