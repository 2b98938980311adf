/*
 * Biometric login keys; BiometricPrefs stores values under each constant's name().
 */
package ro.ralbenex.prefs;

public enum BiometricPrefKey {
    BIOMETRIC_USER_NAME,
    BIOMETRIC_AUTH_ENCRYPTED_DATA,
    IV_BIOMETRIC_AUTH_ENCRYPTED_DATA
}
