/*
 * Subscribes to quotes for a set of contract ids, which the constructor extends with the symbols
 * of the visible ticker. buildParams sends one JSON array holding the current time in milliseconds
 * as text, then the ids passed through ColorUtils.toJoinedString.
 */
package ro.ralbenex.request;

import org.json.JSONArray;

import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ApiRequest;
import ro.ralbenex.ui.ticker.TickerManager;
import ro.ralbenex.util.tools.ColorUtils;

public class SetActiveQuotesRequest extends ApiRequest {
    public static final String COMMAND_NAME = RequestType.SET_ACTIVE_QUOTES.toString();
    private String[] quotes;

    public SetActiveQuotesRequest(String[] quotes, ResponseHandler subrequest) {
        super(RequestType.SET_ACTIVE_QUOTES, COMMAND_NAME, new ResponseHandler[]{subrequest});
        this.quotes = quotes;

        // Append visible ticker symbols that are not already requested
        TickerManager tickerManager=TickerManager.INSTANCE;
        // This only runs when the ticker is visible and has symbols. Example: quotes [A, B] with
        // ticker symbols [B, C] gives [A, B, C].
        if(!tickerManager.getSymbols().isEmpty() && tickerManager.isVisible()) {
            for (String contractId : tickerManager.getSymbols()){
                boolean exists=false;
                // The scan runs over the growing array, so a symbol listed twice in the ticker is
                // added only once.
                for(String quote: this.quotes){
                    if(contractId.equals(quote)){
                        exists=true;
                        break;
                    }
                }
                if(!exists) {
                    // Appending copies into a new array one slot longer, so the caller's array is
                    // never changed. If nothing is appended, the field is the caller's own array.
                    String[] buffor = new String[this.quotes.length + 1];
                    for (int i = 0; i < this.quotes.length; i++) {
                        buffor[i] = this.quotes[i];
                    }
                    this.quotes = buffor;
                    this.quotes[this.quotes.length-1] = contractId;
                }
            }
        }
    }

    @Override
    public Object[] buildParams() {
        JSONArray array = new JSONArray();
        // The timestamp goes first, as a decimal string.
        array.put("" + System.currentTimeMillis());
        array.put(ColorUtils.toJoinedString(quotes));
        return new Object[]{array};
    }
}
