/*
 * Handles the confirming button of a dialog shown by GeneralSettingsFragment. It dismisses the
 * dialog, then runs a BackgroundTask on the host's activity with the current user id.
 */
package ro.ralbenex.android.about;

import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Objects;

import ro.ralbenex.session.SessionState;
import ro.ralbenex.util.tools.BackgroundTask;

public final class DialogConfirmListener implements DialogInterface.OnClickListener {

    public DialogConfirmListener(GeneralSettingsFragment host) {
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        final GeneralSettingsFragment host = this.host;
        Objects.requireNonNull(host);

        dialog.dismiss();
        String useriId = SessionState.getUserId();
        // The cast requires the host to be attached to an AppCompatActivity when the button is
        // pressed.
        new BackgroundTask((AppCompatActivity) host.getActivity())

                .execute(useriId);
    }

    public final GeneralSettingsFragment host;
}
