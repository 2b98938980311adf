/*
 * Login request variant that carries a biometric registration id, a random message and the
 * signature of that message, and hands them out through the getters LoginRequest already defines.
 */
package ro.ralbenex.request;

import ro.ralbenex.callbacks.ResponseHandler;

public final class BiometricLoginRequest
        extends LoginRequest {
    private final String biometricId;
    private final String randomMessage;
    private final String signature;

    public BiometricLoginRequest(ResponseHandler loginCallback, String mUsername, String mPassword,
            String biometricRegistrationId, String randomMessage, boolean rememberDevice,
            String mTwoFACode, String mSessionId, String signatureOfMessage) {
        // Only the two-factor code, remember flag and session id go to the base class; the three
        // biometric values are kept here.
        super(loginCallback, mUsername, mPassword, mTwoFACode, rememberDevice, mSessionId);
        this.biometricId = biometricRegistrationId;
        this.randomMessage = randomMessage;
        this.signature = signatureOfMessage;
    }

    /**
     * The auth-token slot carries the biometric id, the OTP slot carries the random message and
     * the PIN slot carries the signature.
     */
    @Override
    public String getAuthToken() {
        return this.biometricId;
    }

    @Override
    public String getOtpCode() {
        return this.randomMessage;
    }

    @Override
    public String getPinCode() {
        return this.signature;
    }
}
