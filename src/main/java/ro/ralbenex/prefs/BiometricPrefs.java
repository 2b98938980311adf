/*
 * Gives static access to the saved biometric login: the user name, the encrypted data and its IV.
 * They live in the store that SesPrefsProvider supplies lazily. Every getter returns an empty
 * string when the store or the value is missing, so callers never get null from them.
 */
package ro.ralbenex.prefs;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;

public final class BiometricPrefs {
    public static final BiometricPrefs INSTANCE = null;
    /**
     * Resolved once on first use. Because getNamed scopes names by the host and user id current at
     * that moment, a later change of user does not change which store this reads.
     */
    private static final Lazy store = LazyKt.lazy(SesPrefsProvider.INSTANCE);

    private static final PrefsStore getStore() {
        return (PrefsStore) store.getValue();
    }

    public static final String getEncryptedData() {
        PrefsStore store2 = getStore();
        if (store2 != null) {
            String string = store2.getString(BiometricPrefKey.BIOMETRIC_AUTH_ENCRYPTED_DATA.name(), "");
            if (string != null) {
                return string;
            }
        }
        return "";
    }

    public static final String getIvData() {
        PrefsStore store2 = getStore();
        if (store2 != null) {
            String string = store2.getString(BiometricPrefKey.IV_BIOMETRIC_AUTH_ENCRYPTED_DATA.name(), "");
            if (string != null) {
                return string;
            }
        }
        return "";
    }

    public static final String getUserName() {
        PrefsStore store2 = getStore();
        if (store2 != null) {
            String string = store2.getString(BiometricPrefKey.BIOMETRIC_USER_NAME.name(), "");
            if (string != null) {
                return string;
            }
        }
        return "";
    }

    /**
     * The pair's first value is saved as the encrypted data and its second as the IV. Each key is
     * committed on its own, so the three writes are not one atomic update.
     */
    public static final void saveCredentials(String userName, Pair<String, String> biometricsData) {
        PrefsStore store2 = getStore();
        if (store2 != null) {
            store2.putString(BiometricPrefKey.BIOMETRIC_USER_NAME.name(), userName);
            store2.putString(BiometricPrefKey.BIOMETRIC_AUTH_ENCRYPTED_DATA.name(), biometricsData.getFirst());
            store2.putString(BiometricPrefKey.IV_BIOMETRIC_AUTH_ENCRYPTED_DATA.name(), biometricsData.getSecond());
        }
    }

    /**
     * Removes all three keys, after which every getter returns an empty string.
     */
    public static final void clearCredentials() {
        PrefsStore store2 = getStore();
        if (store2 != null) {
            store2.remove(BiometricPrefKey.BIOMETRIC_USER_NAME.name());
            store2.remove(BiometricPrefKey.BIOMETRIC_AUTH_ENCRYPTED_DATA.name());
            store2.remove(BiometricPrefKey.IV_BIOMETRIC_AUTH_ENCRYPTED_DATA.name());
        }
    }
}
