/*
 * Fetches the details of one contract. The id given to the constructor is the only parameter, and
 * the reply goes to the supplied handler.
 */
package ro.ralbenex.request;

import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ApiRequest;

public class GetContractDetailsRequest extends ApiRequest {
    
    public static final String COMMAND_NAME = RequestType.GET_CONTRACT_DETAILS.toString();
    private String contractId;

    public GetContractDetailsRequest(String contractId, ResponseHandler handler) {
        super(RequestType.GET_CONTRACT_DETAILS, COMMAND_NAME, handler);
        this.contractId = contractId;
    }

    @Override
    public Object[] buildParams() {
        return new Object[]{contractId};
    }
}
