/*
 * Repeating request for block trade updates, created without a handler. setAdapter attaches the
 * handler through setCallbacks, and no parameters are sent.
 */
package ro.ralbenex.request;

public class GetBlockTradesUpdatesRequest extends RepeatingRequest {

    public static final String COMMAND_NAME = RequestType.GET_BLOCK_TRADES_UPDATES.toString();

    public GetBlockTradesUpdatesRequest() {
        super(RequestType.GET_BLOCK_TRADES_UPDATES, COMMAND_NAME);
    }

    public void setAdapter(ro.ralbenex.callbacks.ResponseHandler adapter) {
        setCallbacks(adapter);
    }

    @Override
    protected Object[] buildParams() {
        return null;

    }
}
