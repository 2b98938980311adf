/*
 * Turns credential text into Base64 ciphertext and back with AES in CBC mode, reading the key and
 * IV from preferences through getInstallSecret each time a cipher is built. The singleton holds no
 * state: getProvider, encode and the key-name overloads all funnel into the two methods with the
 * boolean flag, and decryption must use the same URL-safe flag that encryption used.
 */
package ro.ralbenex.util.tools;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.about.Logger;

/**
 * Encrypts the order-entry credentials that the app stores and sends. The AES key and IV are random,
 * made once per install and kept in the default preferences, where each use reads them; the fixed IV
 * keeps the result the same for the same text, since callers compare encrypted values. The key names
 * that callers pass stand for that per-install key.
 */
public final class CryptoHelper {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private static CryptoHelper instance;

    private CryptoHelper() {
    }

    /**
     * Created lazily under the class lock; the instance has no fields, so every caller gets the
     * same behaviour.
     */
    public static synchronized CryptoHelper getInstance() {
        if (instance == null) {
            instance = new CryptoHelper();
        }
        return instance;
    }

    public static CryptoHelper getProvider() {
        return getInstance();
    }

    /**
     * Random bytes made on first use and kept under the given name in the default preferences.
     */
    public static synchronized byte[] getInstallSecret(String name, int length) {
        // Synchronized so that two first calls cannot each generate and store different bytes
        // under the same name.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(CVSApplication.getInstance());
        String prefKey = "install_secret_" + name;
        String stored = prefs.getString(prefKey, null);
        if (stored != null) {
            byte[] bytes = Base64.decode(stored, Base64.NO_WRAP);
            // A stored value of the wrong length counts as absent and is replaced, after which
            // values encrypted with the old key no longer decrypt.
            if (bytes.length == length) {
                return bytes;
            }
        }
        byte[] bytes = new byte[length];
        new SecureRandom().nextBytes(bytes);
        // commit writes synchronously, so the bytes are stored before they are returned and used.
        prefs.edit().putString(prefKey, Base64.encodeToString(bytes, Base64.NO_WRAP)).commit();
        return bytes;
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // A new Cipher is built for every call, so no cipher state is shared between threads; key
        // and IV are both 16 bytes, which gives AES-128.
        cipher.init(mode, new SecretKeySpec(getInstallSecret("credentials_key", 16), "AES"),
                new IvParameterSpec(getInstallSecret("credentials_iv", 16)));
        return cipher;
    }

    private static int flags(boolean urlSafe) {
        // NO_WRAP keeps the text on one line; URL_SAFE swaps '+' and '/' for '-' and '_' so the
        // value can sit in a URL.
        return urlSafe ? (Base64.NO_WRAP | Base64.URL_SAFE) : Base64.NO_WRAP;
    }

    /**
     * @return the Base64 text (URL-safe when asked) of the encrypted value, or null on failure
     */
    public String encrypt(String value, boolean urlSafe) {
        try {
            // A null value throws inside the try, so it also yields null rather than an exception.
            return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(value.getBytes(StandardCharsets.UTF_8)), flags(urlSafe));
        } catch (Exception e) {
            Logger.logException(e, "Error encrypting value");
            return null;
        }
    }

    public String encode(String value, boolean urlSafe) {
        return encrypt(value, urlSafe);
    }

    public String encrypt(String keyName, String value) {
        // Always URL-safe, so values from this overload must be read back with decrypt(keyName,
        // value) or decrypt(value, true).
        return encrypt(value, true);
    }

    /**
     * @return the plain text of a value made by encrypt with the same flag, or null on failure
     */
    public String decrypt(String value, boolean urlSafe) {
        try {
            // A different key, a mismatched Base64 flag or malformed input all throw here and give
            // null.
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(value, flags(urlSafe))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            Logger.logException(e, "Error decrypting value");
            return null;
        }
    }

    public String decrypt(String keyName, String value) {
        return decrypt(value, true);
    }
}
