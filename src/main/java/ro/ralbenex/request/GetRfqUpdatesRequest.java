/*
 * Repeating RFQ updates request created without handlers. It sends an empty parameter array, not
 * null.
 */
package ro.ralbenex.request;

public class GetRfqUpdatesRequest extends RepeatingRequest {
    public static final String COMMAND_NAME = RequestType.GET_RFQ_UPDATES.toString();

    public GetRfqUpdatesRequest() {
        super(RequestType.GET_RFQ_UPDATES, COMMAND_NAME);
    }

    @Override
    protected Object[] buildParams() {
        return new Object[]{};
    }
}
