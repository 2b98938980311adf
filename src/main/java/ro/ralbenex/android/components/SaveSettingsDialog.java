/*
 * Asks where to save settings before leaving or after a connection problem, and adapts its title,
 * message and buttons to flags read from its arguments. newInstance stores the arguments. onCreate
 * reads them and builds the view before calling the base onCreate. SaveSettingsClickListener then
 * acts on the stored flags and the optional host, using a progress dialog the constructor
 * prepares.
 */
package ro.ralbenex.android.components;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import equotes.cme.android.R;

import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.util.tools.DialogManager;

public class SaveSettingsDialog extends BaseDialogFragment  {

    private Button saveOnServerDeviceButton;
    private Button saveOnServerButton;
    private Button saveOnDeviceButton;
    private Button exitButton;
    SaveSettingsHost host;
    private TextView errorMessage;
    /**
     * A progress dialog with a spinner and the saving message. The click listener shows it before
     * a save and closes it in the save callbacks.
     */
    BaseDialogFragment savingDialog;
    boolean userLogout;
    boolean disconnectedElsewhere;
    boolean connectionError;
    private boolean inAppSave;
    /**
     * Field initializers run before the constructor body, so the listener already holds this
     * dialog when the constructor runs.
     */
    SaveSettingsClickListener clickListener = new SaveSettingsClickListener(this);

    public SaveSettingsDialog() {
        super(ErrorCode.SAVE_SETTINGS);
        ErrorCode errorCode = ErrorCode.SAVING_SETTINGS;
        savingDialog = new BaseDialogFragment(errorCode);
        savingDialog.setProgress(true);
        savingDialog.setMessageResource(R.string.id_text_saving_settings);
        // Passes false to setCancelable while the dialog is being built.
        setCancelable(false);
    }


    @Override
    public void onCreate(Bundle state) {
        // With no arguments, all four flags keep their default of false.
        Bundle arguments = getArguments();
        if (arguments != null) {
            userLogout = arguments.getBoolean("USER_LOGOUT");
            disconnectedElsewhere = arguments.getBoolean("DISCONNECTED_FROM_SOMEWHERE_ELSE");
            connectionError = arguments.getBoolean("CONNECTION_ERROR");
            inAppSave = arguments.getBoolean("IN_APP_SAVE_SETTINGS");
        }
        // A title set before onCreate is kept; only a missing or empty title gets the default
        // question.
        if (title == null || "".equals(title)) {
            setTitleResource(R.string.id_question_save_settings);
        }

        View dialogView = inflateView(R.layout.save_settings_dialog);
        if (dialogView != null) {
            saveOnServerDeviceButton = (Button) dialogView.findViewById(R.id.save_on_server_device);
            saveOnServerDeviceButton.setOnClickListener(clickListener);
            saveOnServerButton = (Button) dialogView.findViewById(R.id.save_settings_on_server);
            saveOnServerButton.setOnClickListener(clickListener);
            saveOnDeviceButton = (Button) dialogView.findViewById(R.id.save_settings_on_device);
            saveOnDeviceButton.setOnClickListener(clickListener);
            exitButton = (Button) dialogView.findViewById(R.id.exit_without_save);
            exitButton.setOnClickListener(clickListener);
            errorMessage = (TextView) dialogView.findViewById(R.id.error_message);

            // A user logout or an in-app save relabels the negative button as Cancel, and an
            // in-app save also hides the exit button. Otherwise a disconnect from elsewhere takes
            // precedence over a connection error. Both show an error message, hide the two server
            // buttons and relabel the device button. With no flag set, the layout stays as
            // inflated.
            if (!userLogout) {

                if (!inAppSave) {

                    if (disconnectedElsewhere) {

                        title = getString(R.string.id_question_save_settings);
                        errorMessage.setVisibility(View.VISIBLE);
                        errorMessage.setText(getString(R.string.id_disconnected_from_somewhere_else));
                        saveOnServerButton.setVisibility(View.GONE);
                        saveOnServerDeviceButton.setVisibility(View.GONE);
                        saveOnDeviceButton.setText(R.string.id_text_save_settings_caps_s);

                    } else {

                        if (connectionError) {

                            title = getString(R.string.id_communication_error);
                            errorMessage.setVisibility(View.VISIBLE);
                            // The line break is passed as the format argument of the message
                            // string.
                            errorMessage.setText(getString(R.string.id_couldnotconnecttoserverwithsavesettings, "\n"));
                            saveOnServerButton.setVisibility(View.GONE);
                            saveOnServerDeviceButton.setVisibility(View.GONE);
                            saveOnDeviceButton.setText(R.string.id_save);
                        }
                    }
                } else {
                    exitButton.setVisibility(View.GONE);
                    putButtonLabel(Dialog.BUTTON_NEGATIVE, R.string.id_text_cancel);
                }
            } else {
                putButtonLabel(Dialog.BUTTON_NEGATIVE, R.string.id_text_cancel);
            }
        }
        // The base onCreate runs last, after the view, title and labels are in place.
        super.onCreate(state);
    }

    public static SaveSettingsDialog newInstance(Bundle arguments) {
        SaveSettingsDialog dialog = new SaveSettingsDialog();
        dialog.setArguments(arguments);
        return dialog;
    }

    @Override
    public void registerForEvents() {
        DialogManager.getInstance().dismissAll();
        DialogManager.getInstance().sendShow(this);
    }

    public void setHost(SaveSettingsHost host) {
        this.host = host;
    }

}
