/*
 * Login request variant that sends a key type and a public key through the secondary-code and
 * client-nonce getters of LoginRequest.
 */
package ro.ralbenex.request;

import ro.ralbenex.callbacks.ResponseHandler;

public final class PublicKeyLoginRequest
        extends LoginRequest {
    private final String keyType;
    private final String publicKey;

    public PublicKeyLoginRequest(ResponseHandler loginCallback, String mUsername, String mPassword,
            String mTwoFACode, boolean rememberDevice, String keyType, String publicKey) {
        // The session id is passed as null and 32 is the last argument to the base constructor.
        // Keep both when changing this call.
        super(loginCallback, mUsername, mPassword, mTwoFACode, rememberDevice, null, 32);
        this.keyType = keyType;
        this.publicKey = publicKey;
    }

    @Override
    public String getSecondaryCode() {
        return this.keyType;
    }

    @Override
    public String getClientNonce() {
        return this.publicKey;
    }
}
