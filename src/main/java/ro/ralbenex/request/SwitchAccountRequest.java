/*
 * Switches to another account by sending the account id as the only parameter and handing the
 * reply to the given handlers.
 */
package ro.ralbenex.request;

import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ApiRequest;

public class SwitchAccountRequest extends ApiRequest {
    public static final String COMMAND_NAME = RequestType.SWITCH_ACCOUNT.toString();
    private String accountId;

    public SwitchAccountRequest(String accountId, ResponseHandler... responseHandlers) {
        super(RequestType.SWITCH_ACCOUNT, COMMAND_NAME, responseHandlers);
        this.accountId = accountId;
    }

    @Override
    public Object[] buildParams() {
        return new Object[]{accountId};
    }
}
