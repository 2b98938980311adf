/*
 * Encrypts and decrypts short strings with AES-CBC under a per-install key. It also reads the
 * biometric credential blob with a cipher the caller has already initialised, and derives a salted
 * password hash. encrypt and decrypt share one layout, a 16-byte IV followed by the ciphertext,
 * Base64-encoded. decrypt can therefore only read output of encrypt made with the same install
 * key. Caught failures turn into null, an empty string or a pair of empty strings.
 */
package ro.ralbenex.biometric;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import kotlin.Pair;
import kotlin.text.Charsets;

import ro.ralbenex.android.about.Logger;
import ro.ralbenex.util.tools.CryptoHelper;
import ro.ralbenex.util.tools.PasswordHasher;

public final class CredentialCrypto {
    public static final CredentialCrypto INSTANCE = new CredentialCrypto();
    /**
     * Built once when the class loads, so every call in the process uses the same key.
     */
    private static final SecretKeySpec keySpec;
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    static {
        // The key is random per install, kept in the default preferences. Each value gets a
        // random IV of its own, written before its ciphertext.
        byte[] bytes = CryptoHelper.getInstallSecret("log_key", 16);
        keySpec = new SecretKeySpec(bytes, "AES");
    }

    private CredentialCrypto() {
    }

    public final String decrypt(String encryptedValue) {
        try {
            Cipher instance = Cipher.getInstance(TRANSFORMATION);
            byte[] ivAndCiphertext = Base64.decode(encryptedValue, Base64.DEFAULT);
            // Mode 2 is Cipher.DECRYPT_MODE. The IV comes from the first 16 bytes, so a blob
            // shorter than that, or one made with another key, throws and yields null.
            instance.init(2, keySpec, new IvParameterSpec(ivAndCiphertext, 0, 16));
            // The bytes after the IV are the ciphertext. For example, a 32-byte blob leaves 16
            // bytes, which is one padded AES block.
            byte[] doFinal = instance.doFinal(Arrays.copyOfRange(ivAndCiphertext, 16, ivAndCiphertext.length));
            return new String(doFinal, Charsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public final String encrypt(String value) {
        try {
            Cipher instance = Cipher.getInstance(TRANSFORMATION);
            // Without an IV given, the cipher makes a random one.
            instance.init(1, keySpec);
            // In mode 1 (ENCRYPT_MODE), getIV returns the 16-byte IV chosen at init, and it goes
            // in front of the output.
            byte[] iv = instance.getIV();
            byte[] bytes = value.getBytes(Charsets.UTF_8);
            byte[] ciphertext = instance.doFinal(bytes);
            // copyOf pads the IV with zeros up to 16 plus the ciphertext length, and the
            // ciphertext then fills from index 16. For example, "hello" (5 bytes) pads to 16 bytes
            // of ciphertext, giving 32 bytes in all.
            byte[] ivAndCiphertext = Arrays.copyOf(iv, 16 + ciphertext.length);
            System.arraycopy(ciphertext, 0, ivAndCiphertext, 16, ciphertext.length);
            // DEFAULT encoding may insert line breaks, which the DEFAULT decoding in decrypt
            // accepts.
            return Base64.encodeToString(ivAndCiphertext, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Decrypts the stored biometric data (URL-safe Base64 of "hash|registrationId") with the
     * unlocked cipher; two empty strings when it cannot be read.
     */
    public final Pair<String, String> loadPasswordAndRegistrationId(String encryptedData, Cipher cipher) {
        try {
            // doFinal finishes the operation the cipher was initialised for. This blob is URL-safe
            // Base64, unlike the DEFAULT encoding used by encrypt and decrypt.
            String plain = new String(cipher.doFinal(Base64.decode(encryptedData, Base64.URL_SAFE)), Charsets.UTF_8);
            // Splits at the first bar only, so "h|r1|x" gives "h" and "r1|x".
            int separator = plain.indexOf('|');
            if (separator < 0) {
                return new Pair<>("", "");
            }
            return new Pair<>(plain.substring(0, separator), plain.substring(separator + 1));
        } catch (Exception e) {
            Logger.logException(e, "Biometrics - Error reading the stored credentials");
            return new Pair<>("", "");
        }
    }

    public final String hashCredentials(String username, String password) {
        // An empty password returns an empty hash without touching any digest.
        if ((password.length() == 0 ? 1 : 0) != 0) {
            return "";
        }
        String hashedCredentials = "";
        try {
            MessageDigest instance = MessageDigest.getInstance("SHA-256");
            instance.reset();
            byte[] bytes = username.getBytes(Charsets.UTF_8);
            instance.update(bytes);
            // A null provider makes this throw a NullPointerException, which the
            // NoSuchAlgorithmException catch below does not handle.
            Objects.requireNonNull(CryptoHelper.getProvider());
            try {
                // Hex digest of the user name, used as part of the salt
                MessageDigest instance2 = MessageDigest.getInstance("SHA-256");
                instance2.update(username.getBytes());
                byte[] digest = instance2.digest();
                StringBuffer stringBuffer = new StringBuffer();
                int length = digest.length;
                for (int i = 0; i < length; i++) {
                    // OR with 256 forces three hex digits, and the last two are kept. For example,
                    // byte 0x0A gives "10a" and then "0a", so every byte yields exactly two
                    // digits, 64 for the whole digest.
                    stringBuffer.append(Integer.toHexString((digest[i] & 255) | 256).substring(1, 3));
                }
                username = stringBuffer.toString();
            } catch (Throwable ignored) {
            }
            // Hex output is already lower case, so lower-casing only changes the raw user name
            // left in place when the inner digest failed.
            String lowerCase = username.toLowerCase();
            // The salted hash comes from PasswordHasher. An outer NoSuchAlgorithmException leaves
            // the result as an empty string.
            hashedCredentials = PasswordHasher.hash(password, "" + lowerCase);
        } catch (NoSuchAlgorithmException e) {
            Logger.logException(e, null);
        }
        return hashedCredentials;
    }
}
