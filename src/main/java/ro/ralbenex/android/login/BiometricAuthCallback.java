/*
 * Receives BiometricPrompt results for LoginFragment. Errors and unrecognised biometrics clear the
 * fragment's cipherProvider, and some errors also show a login error through statusReporter. On
 * success it stores the crypto object and hashes the typed username and password. It then exports
 * the public key of the CVS_CME_BIOMETRIC_KEY_PAIR entry from AndroidKeyStore as Base64 and either
 * enrolls or logs in, depending on loginFragment.needsRegeneration.
 */
package ro.ralbenex.android.login;

import android.util.Base64;

import androidx.biometric.BiometricPrompt;

import java.security.KeyStore;
import java.security.PublicKey;
import java.security.cert.Certificate;

import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.biometric.CredentialCrypto;

class BiometricAuthCallback extends BiometricPrompt.AuthenticationCallback {

    final LoginFragment loginFragment;

    BiometricAuthCallback(LoginFragment fragment) {
        this.loginFragment = fragment;
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        // Only lockout and security-update codes show a dialog; every other code is just logged.
        switch (errorCode) {
            case 7: // lockout
            case 9: // permanent lockout
                Logger.logStackEntry("Biometrics are locked due to too many failed attempts. Please try to login using credentials.",
                        Thread.currentThread().getStackTrace());
                loginFragment.statusReporter.showLoginError(ErrorCode.BIOMETRICS_TOO_MANY_ATTEMPTS, null);
                break;
            case 15: // security update required
                Logger.logStackEntry("Biometrics - Phone need security update.", Thread.currentThread().getStackTrace());
                loginFragment.statusReporter.showLoginError(ErrorCode.BIOMETRICS_SECURITY_UPDATE, null);
                break;
            default:
                Logger.logStackEntry("Biometrics Authentication Error. ErrorCode: " + errorCode + " Error String: " + errString,
                        Thread.currentThread().getStackTrace());
                break;
        }
        // Runs for every error code, so no crypto object from an earlier prompt survives a failed
        // one.
        this.loginFragment.cipherProvider = null;
    }

    @Override
    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        final String username = loginFragment.usernameField.getText().toString();
        final String password = loginFragment.passwordField.getText().toString();
        loginFragment.cipherProvider = result.getCryptoObject();
        // Computed before the key lookup but passed on only when enrolling.
        final String credentialsHash = CredentialCrypto.INSTANCE.hashCredentials(username, password);
        String keyPublic = "";
        try {
            KeyStore keyStore = null;
            try {
                keyStore = KeyStore.getInstance("AndroidKeyStore");
                // An AndroidKeyStore must be loaded, with a null parameter, before its entries can
                // be read.
                keyStore.load(null);
            } catch (Exception e) {
                Logger.logException(e, null);
            }

            if (keyStore != null) {
                Certificate certificate = keyStore.getCertificate("CVS_CME_BIOMETRIC_KEY_PAIR");

                // A missing alias gives a null certificate; the resulting exception is caught
                // below and keyPublic stays empty.
                PublicKey publicKey = certificate.getPublicKey();
                // NO_WRAP produces one line of Base64 with no line breaks.
                byte[] bytes = Base64.encode(publicKey.getEncoded(), Base64.NO_WRAP);
                keyPublic = new String(bytes, kotlin.text.Charsets.UTF_8);
            }
        } catch (Exception e) {
            Logger.logException(e, "Error exporting public key as data. Key is: " + "CVS_CME_BIOMETRIC_KEY_PAIR");
        }
        // An empty key stops both paths, so enroll and login never receive an empty key.
        if (keyPublic.isEmpty()) {
            loginFragment.onKeyRegenerationError("Biometrics - Public Key is empty. Cannot perform enroll or login");
        } else if (loginFragment.needsRegeneration) {
            // enroll in biometrics
            LoginFragment.enrollBiometrics(loginFragment, username, credentialsHash, keyPublic);
        } else {
            // login using biometrics
            LoginFragment.loginWithBiometrics(loginFragment, username, keyPublic);
        }
    }

    /**
     * This callback isn't terminal: the prompt stays open, so a later success sets cipherProvider
     * again from its result.
     */
    @Override
    public void onAuthenticationFailed() {
        // biometric (e.g. fingerprint, face, etc.) is presented but not recognized as belonging to the user.
        this.loginFragment.cipherProvider = null;
        Logger.logStackEntry("Biometrics - biometric (e.g. fingerprint, face, etc.) is presented but not recognized as belonging to the user.",
                Thread.currentThread().getStackTrace());
    }

}
