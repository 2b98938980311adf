/*
 * Repeating counterpart of GetNewsRequest on the same command. It is created without handlers,
 * sends no parameters, and stopUpdates just calls stop.
 */
package ro.ralbenex.request;

public class GetNewsUpdatesRequest extends RepeatingRequest {

    public static final String COMMAND_NAME = RequestType.GET_NEWS_UPDATES.toString();

    public GetNewsUpdatesRequest() {
        super(RequestType.GET_NEWS_UPDATES, COMMAND_NAME);
    }

    public void stopUpdates() {
        stop();
    }

    @Override
    protected Object[] buildParams() {
        return null;
    }
}
