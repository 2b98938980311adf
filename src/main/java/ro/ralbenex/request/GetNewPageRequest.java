/*
 * Requests a new page identified by a screen name and a sheet name.
 */
package ro.ralbenex.request;

import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ApiRequest;

public class GetNewPageRequest extends ApiRequest {
    
    public static final String COMMAND_NAME = RequestType.GET_NEW_PAGE.toString();
    private String screen;
    private String sheet;

    public GetNewPageRequest(String screen, String sheet, ResponseHandler handler) {
        super(RequestType.GET_NEW_PAGE, COMMAND_NAME, handler);
        this.sheet = sheet;
        this.screen = screen;
    }

    @Override
    public Object[] buildParams() {
        // Both names go as one String[] parameter, screen first and sheet second, whatever order
        // the fields were set in.
        return new Object[]{new String[]{screen, sheet}};
    }
}
