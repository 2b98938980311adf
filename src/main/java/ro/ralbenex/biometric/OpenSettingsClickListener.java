package ro.ralbenex.biometric;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import androidx.biometric.BiometricManager;

import ro.ralbenex.android.login.LoginFragment;

/**
 * Opens the system screen where a biometric is enrolled; the login screen resumes the biometric
 * sign-in on its return (request code 11).
 */
final class OpenSettingsClickListener implements DialogInterface.OnClickListener {

    private final LoginFragment loginFragment;

    OpenSettingsClickListener(LoginFragment loginFragment) {
        this.loginFragment = loginFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            intent = new Intent(Settings.ACTION_BIOMETRIC_ENROLL);
            intent.putExtra(Settings.EXTRA_BIOMETRIC_AUTHENTICATORS_ALLOWED, BiometricManager.Authenticators.BIOMETRIC_STRONG);
        } else {
            intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
        }
        loginFragment.startActivityForResult(intent, 11);
    }
}
