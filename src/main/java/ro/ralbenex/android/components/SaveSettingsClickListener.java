/*
 * Handles the four buttons of the save settings dialog, then receives the outcome of the save.
 * With a host, each choice is handed to the host as a LoginFragment. Without one, it shows the
 * saving progress dialog and asks SettingsManager to save to the chosen destination, passing the
 * dialog's clickListener as callback. The success and failure callbacks close that progress dialog
 * and log out when the dialog was opened for a logout or after the connection was lost.
 */
package ro.ralbenex.android.components;

import android.view.View;
import android.widget.Button;

import equotes.cme.android.R;

import java.lang.ref.WeakReference;

import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.login.LoginFragment;
import ro.ralbenex.android.settings.SettingsCallback;
import ro.ralbenex.android.settings.SettingsDestination;
import ro.ralbenex.android.settings.SettingsManager;
import ro.ralbenex.event.SessionManager;
import ro.ralbenex.util.tools.DialogManager;

class SaveSettingsClickListener implements View.OnClickListener, SettingsCallback {

    private final SaveSettingsDialog dialog;
    private WeakReference dialogRef;

    @Override
    public void onClick(View v) {
        Button clickedButton = (Button) v;
        Logger.log("Save settings dialog: \nbutton pressed is " + clickedButton.getText().toString(), null, null);
        // The question dialog closes first, whichever button was pressed.
        dialog.dismiss();
        boolean connectionLost = dialog.connectionError || dialog.disconnectedElsewhere;
        // This flag is false after a connection error or a disconnect from elsewhere, and true
        // otherwise.
        boolean dontSaveNPs = !connectionLost;
        switch (v.getId()) {
            case R.id.save_settings_on_device:
                // A non-null host must be a LoginFragment, or this cast throws ClassCastException.
                if (dialog.host != null) {
                    ((LoginFragment) dialog.host).saveSettingsOnDevice(dontSaveNPs);
                } else {
                    dialog.savingDialog.registerForEvents();
                    SettingsManager.getInstance().save(SettingsDestination.Device, dontSaveNPs, dialog.clickListener);
                }
                break;
            case R.id.save_on_server_device:
                if (dialog.host != null) {
                    ((LoginFragment) dialog.host).saveSettingsOnServerAndDevice();
                } else {
                    dialog.savingDialog.registerForEvents();
                    SettingsManager.getInstance().save(SettingsDestination.ServerAndDevice, dontSaveNPs, dialog.clickListener);
                }
                break;
            case R.id.exit_without_save:
                // Without a host, leaving without saving just schedules a logout; a host is told
                // whether the connection was lost.
                if (dialog.host == null) {
                    SessionManager.getInstance().scheduleLogout();
                } else {
                    ((LoginFragment) dialog.host).exitWithoutSaving(connectionLost);
                }
                break;
            case R.id.save_settings_on_server:
                if (dialog.host != null) {
                    ((LoginFragment) dialog.host).saveSettingsOnServer();
                } else {
                    dialog.savingDialog.registerForEvents();
                    SettingsManager.getInstance().save(SettingsDestination.Server, dontSaveNPs, dialog.clickListener);
                }
                break;
        }
    }

    public SaveSettingsClickListener(SaveSettingsDialog dialog) {
        dialogRef = new WeakReference(dialog);
        this.dialog = (SaveSettingsDialog) dialogRef.get();
    }

    @Override
    public void onSuccess() {
        System.out.println("Settings saved, dismiss saving settings dialog...");
        // Success closes the progress dialog through DialogManager, while failure dismisses it
        // directly.
        DialogManager.getInstance().sendDismiss(dialog.savingDialog);
        // A plain in-app save, with none of the three flags set, stays logged in.
        if (dialog.userLogout || dialog.connectionError || dialog.disconnectedElsewhere) {
            SessionManager.getInstance().scheduleLogout();
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onFailure() {
        dialog.savingDialog.dismiss();
        if (dialog.userLogout || dialog.connectionError || dialog.disconnectedElsewhere) {
            SessionManager.getInstance().scheduleLogout();
        }
    }
}
