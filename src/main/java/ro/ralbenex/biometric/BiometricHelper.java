/*
 * Drives biometric login through a singleton. It builds the prompt settings and shows an info
 * dialog pointing to system settings when no strong biometric is enrolled. It also resets stored
 * biometric state and signs a random 32-character string with the key pair in the Android key
 * store. resetSession clears the saved credentials and the session before asking for new keys.
 * signRandomBytes returns the Base64 signature together with the Base64 of the exact bytes that
 * were signed.
 */
package ro.ralbenex.biometric;

import android.content.DialogInterface;
import android.util.Base64;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;

import equotes.cme.android.R;

import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.random.Random;
import kotlin.text.Charsets;

import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.components.BaseDialogFragment;
import ro.ralbenex.android.login.LoginFragment;
import ro.ralbenex.prefs.BiometricPrefs;
import ro.ralbenex.session.SessionState;
import ro.ralbenex.util.tools.DialogManager;

public final class BiometricHelper {
    public static final BiometricHelper INSTANCE = new BiometricHelper();

    private BiometricHelper() {
    }

    /**
     * Reads a string resource through the application instance, so it needs no caller context.
     */
    private final String getResString(int i) {
        return CVSApplication.getInstance().getString(i);
    }

    /**
     * Wipes the saved user name and encrypted biometric data, then clears the session. Only after
     * that does it ask BiometricKeys to recreate the secret key and the key pair.
     */
    public final void resetSession() {
        BiometricPrefs.clearCredentials();
        SessionState.clear();
        BiometricKeys.recreateSecretKey();
        BiometricKeys.recreateKeyPair();
    }

    /**
     * Confirmation is off, so a passive biometric such as a face completes without an extra tap.
     * Close is set as the negative button text.
     */
    public final BiometricPrompt.PromptInfo createPromptInfo() {
        BiometricPrompt.PromptInfo.Builder aVar = new BiometricPrompt.PromptInfo.Builder();
        aVar.setTitle(getResString(R.string.id_biometric_login));
        aVar.setSubtitle(getResString(R.string.id_log_in_using_your_biometrics_credential));
        aVar.setNegativeButtonText(getResString(R.string.id_text_close));
        aVar.setConfirmationRequired(false);
        BiometricPrompt.PromptInfo a = aVar.build();
        return a;
    }

    /**
     * Returns true only when the status is the none-enrolled code. In that case it queues an info
     * dialog with OK, which just dismisses it, and Settings, whose listener is handed the login
     * fragment. Every other status returns false and shows nothing.
     */
    public final boolean showEnrollPromptIfNeeded(LoginFragment loginScreenFragment) {
        // 15 = strong biometrics; 11 = none enrolled on the device
        if (BiometricManager.from(loginScreenFragment.requireContext()).canAuthenticate(15) != 11) {
            return false;
        }
        BaseDialogFragment baseDialogFragment = new BaseDialogFragment();
        baseDialogFragment.setTitleResource(R.string.id_info);
        baseDialogFragment.setMessage(CVSApplication.getInstance().getString(R.string.id_mobile_biometric_gui_error_1));
        baseDialogFragment.setButton(DialogInterface.BUTTON_NEGATIVE, R.string.id_text_ok, DismissClickListener.INSTANCE);
        baseDialogFragment.setButton(DialogInterface.BUTTON_POSITIVE, R.string.id_text_settings, new OpenSettingsClickListener(loginScreenFragment));
        DialogManager.getInstance().sendShow(baseDialogFragment);
        return true;
    }

    // Random string of letters and digits, used as the data to be signed.
    private final String generateRandomString(int length) {
        // Pool of 62 characters: 26 lower-case letters, 26 upper-case letters and 10 digits.
        List<Character> charPool = new ArrayList<>();
        for (char c = 'a'; c <= 'z'; c++) {
            charPool.add(c);
        }
        for (char c = 'A'; c <= 'Z'; c++) {
            charPool.add(c);
        }
        for (char c = '0'; c <= '9'; c++) {
            charPool.add(c);
        }
        StringBuilder builder = new StringBuilder();
        // The upper bound of nextInt is exclusive, so indexes run from 0 to 61. A length of 32
        // gives 32 characters, and a length of zero or less gives an empty string.
        for (int i = 1; i <= length; i++) {
            builder.append(charPool.get(Random.Default.nextInt(0, charPool.size())).charValue());
        }
        return builder.toString();
    }

    // Returns the Base64 signature and the Base64 signed data, or two empty strings on failure.
    public final Pair<String, String> signRandomBytes() {
        // A failure here is only logged. A null or unloaded key store then throws in the block
        // below and ends in its catch, which returns two empty strings.
        KeyStore keyStore = null;
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
        } catch (Exception e) {
            Logger.logException(e, null);
        }
        try {
            // The alias must match the one the key pair is stored under.
            Key key = keyStore.getKey("CVS_CME_BIOMETRIC_KEY_PAIR", null);
            PrivateKey privateKey = (PrivateKey) key;
            String generateRandomString = generateRandomString(32);
            Signature instance = Signature.getInstance(BiometricKeys.SIGNATURE_ALGORITHM);
            instance.initSign(privateKey);
            Charset charset = Charsets.UTF_8;
            // The same UTF-8 bytes are signed and later Base64-encoded for the result, so the
            // second string decodes to exactly the data the signature covers.
            byte[] bytes = generateRandomString.getBytes(charset);
            instance.update(bytes);
            byte[] sign = instance.sign();
            if (sign == null) {
                Logger.logMessage("Biometrics - Invalid cryptographic signature. Signature is null.", null, null);
                return new Pair<>("", "");
            }
            // NO_WRAP keeps both returned strings free of line breaks.
            String encodeToString = Base64.encodeToString(sign, Base64.NO_WRAP);
            byte[] bytes2 = generateRandomString.getBytes(charset);
            return new Pair<>(encodeToString, Base64.encodeToString(bytes2, Base64.NO_WRAP));
        } catch (Exception e) {
            // Either way the caller gets two empty strings, which it can test for instead of
            // catching an exception.
            if (e instanceof InvalidAlgorithmParameterException) {
                Logger.logException(e, "Biometrics - Error, wrong signing algorithm.");
            } else {
                Logger.logException(e, "Biometrics - Error signing random bytes.");
            }
            return new Pair<>("", "");
        }
    }
}
