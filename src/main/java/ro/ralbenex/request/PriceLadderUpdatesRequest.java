/*
 * Repeating GET_PRICE_LADDER_UPDATES request with no handler; buildParams reads the symbol and
 * selected index from PriceLadderManager when it runs, not at construction.
 */
package ro.ralbenex.request;

import ro.ralbenex.android.quotesMonitor.quoteDetail.priceLadder.PriceLadderManager;

final public class PriceLadderUpdatesRequest extends RepeatingRequest {

    private static final String requestName = RequestType.GET_PRICE_LADDER_UPDATES.toString();

    public PriceLadderUpdatesRequest() {
        super(RequestType.GET_PRICE_LADDER_UPDATES, requestName);
    }

    @Override
    protected Object[] buildParams() {
        // The index is turned into text so both values travel in one String array; for example,
        // index 3 gives {symbol, "3"}.
        String[] params = new String[]{
                PriceLadderManager.getInstance().getSymbol(),
                String.valueOf(PriceLadderManager.getInstance().getSelectedIndex())
        };
        return new Object[]{params};
    }
}
