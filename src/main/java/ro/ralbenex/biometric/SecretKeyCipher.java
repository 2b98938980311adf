package ro.ralbenex.biometric;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;

import ro.ralbenex.android.about.Logger;

/**
 * Builds ciphers on the biometric secret key. When a cipher cannot be made (for example the key was
 * invalidated by a new enrollment), all biometric keys are regenerated and null is returned, so the
 * next call works on the new key.
 */
public final class SecretKeyCipher {

    private static final String TRANSFORMATION = "AES/CBC/PKCS7Padding";

    private final String alias;

    SecretKeyCipher(String alias) {
        this.alias = alias;
    }

    public Cipher createEncryptCipher() {
        return createCipher(Cipher.ENCRYPT_MODE, null);
    }

    public Cipher createDecryptCipher(byte[] iv) {
        return createCipher(Cipher.DECRYPT_MODE, iv);
    }

    private Cipher createCipher(int mode, byte[] iv) {
        try {
            Key key = BiometricKeys.loadKeyStore().getKey(alias, null);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            if (iv == null) {
                cipher.init(mode, key);
            } else {
                cipher.init(mode, key, new IvParameterSpec(iv));
            }
            return cipher;
        } catch (Exception e) {
            Logger.logException(e, "Biometrics - Error creating the cipher. Regenerating keys.");
            BiometricKeys.recreateSecretKey();
            BiometricKeys.recreateKeyPair();
            return null;
        }
    }
}
