/*
 * Sends the license agreement command under the LICENSE_AGREMENT request type with no parameters;
 * buildParams returns null.
 */
package ro.ralbenex.request;

import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ApiRequest;

public class LicenseAgreementRequest extends ApiRequest {
    public static final String COMMAND_NAME = RequestType.LICENSE_AGREMENT.toString();

    public LicenseAgreementRequest(ResponseHandler responseHandler) {
        super(RequestType.LICENSE_AGREMENT, COMMAND_NAME, new ResponseHandler[]{null});
    }

    @Override
    public Object[] buildParams() {
        return null;
    }
}
