/*
 * Repeating activity log update request created without handlers. It sends an empty parameter
 * array instead of null.
 */
package ro.ralbenex.request;

public class UpdateActivityLogRequest extends RepeatingRequest {

    public static final String COMMAND_NAME = RequestType.UPDATE_ACTIVITY_LOG.toString();

    public UpdateActivityLogRequest() {
        super(RequestType.UPDATE_ACTIVITY_LOG, COMMAND_NAME);
    }

    @Override
    protected Object[] buildParams() {
        return new Object[0];
    }
}
