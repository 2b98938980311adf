/*
 * Builds and shows login-related dialogs for LoginFragment from an ErrorCode. showLoginError
 * switches on the code's ordinal and configures a BaseDialogFragment with title, message, buttons
 * and progress or cancel flags. It then hands the dialog to fragment.showAlertDialog. Buttons that
 * need a response are wired to the eventListener given at construction, while the rest only get a
 * label. One code starts ErrorMessageActivity with the caller's Bundle instead, and a few cases
 * read "mess" or "login" from that Bundle.
 */
package ro.ralbenex.android.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import equotes.cme.android.R;

import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.components.BaseDialogFragment;
import ro.ralbenex.android.components.notification.NotificationCategory;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.android.orderentry.OrderEntryManager;
import ro.ralbenex.request.HeartbeatManager;
import ro.ralbenex.util.tools.DialogManager;

public final class LoginErrorDialogHelper {

    /**
     * Receives clicks from every button set with setButton, across all dialogs this helper builds.
     */
    private final DialogInterface.OnClickListener eventListener;

    private final LoginFragment fragment;

    public LoginErrorDialogHelper(
            final LoginFragment fragment,
            final DialogInterface.OnClickListener eventListener
    ) {
        super();
        this.fragment = fragment;
        this.eventListener = eventListener;
    }

    public final void showLoginError(final ErrorCode errorCode, final Bundle b)
    {
        // Every dialog built here uses the GENERAL category.
        final NotificationCategory dialogCategory = NotificationCategory.GENERAL;

        // A null code shows nothing.
        if (errorCode == null) {
            return;
        }

        final BaseDialogFragment fragm;

        // the cases are ErrorCode ordinals
        switch (errorCode.ordinal()) {
            // Because the cases are positions, not names, reordering or inserting ErrorCode
            // constants changes which dialog each code shows.
            case 2:
                fragm = BaseDialogFragment.create(errorCode);
                fragm.setTitleResource(R.string.id_info);
                fragm.setMessageResource(R.string.id_login_verification_not_found_message);
                // -1 is DialogInterface.BUTTON_POSITIVE and -2 is BUTTON_NEGATIVE; putButtonLabel
                // is given no listener here, unlike setButton.
                fragm.putButtonLabel(-1, R.string.id_text_ok);
                break;
            // Cases 2, 10, 11 and 21 share this layout: an Info title, a verification message and
            // a single OK.
            case 10:
                fragm = BaseDialogFragment.create(errorCode);
                fragm.setTitleResource(R.string.id_info);
                fragm.setMessageResource(R.string.id_login_verification_ok_message);
                fragm.putButtonLabel(-1, R.string.id_text_ok);
                break;
            case 11:
                fragm = BaseDialogFragment.create(errorCode);
                fragm.setTitleResource(R.string.id_info);
                fragm.setMessageResource(R.string.id_login_verification_request_sending_message);
                fragm.putButtonLabel(-1, R.string.id_text_ok);
                break;
            // Cases 12 to 20 and 22 show only a message and OK, with no title.
            case 12:
                fragm = BaseDialogFragment.create(errorCode);
                fragm.setMessageResource(R.string.id_invalid_format_for_validation_code);
                fragm.putButtonLabel(-1, R.string.id_text_ok);
                break;
            case 13:
                fragm = BaseDialogFragment.create(errorCode);
                fragm.setMessageResource(R.string.id_mobile_biometric_gui_error_6);
                fragm.putButtonLabel(-1, R.string.id_text_ok);
                break;
            case 14:
                fragm = BaseDialogFragment.create(errorCode);
                fragm.setMessageResource(R.string.id_mobile_biometric_gui_error_5);
                fragm.putButtonLabel(-1, R.string.id_text_ok);
                break;
            case 15:
                fragm = BaseDialogFragment.create(errorCode);
                fragm.setMessageResource(R.string.id_mobile_biometric_gui_error_4);
                fragm.putButtonLabel(-1, R.string.id_text_ok);
                break;
            case 16:
                fragm = BaseDialogFragment.create(errorCode);
                fragm.setMessageResource(R.string.id_a_security_vulnerability_discovered_sensor_unavailable_until_update);
                fragm.putButtonLabel(-1, R.string.id_text_ok);
                break;
            case 17:
                fragm = BaseDialogFragment.create(errorCode);
                fragm.setMessageResource(R.string.id_mobile_biometric_gui_error_8);
                fragm.putButtonLabel(-1, R.string.id_text_ok);
                break;
            case 18:
                fragm = BaseDialogFragment.create(errorCode);
                fragm.setMessageResource(R.string.id_mobile_biometric_gui_error_2);
                fragm.putButtonLabel(-1, R.string.id_text_ok);
                break;
            case 19:
                fragm = BaseDialogFragment.create(errorCode);
                fragm.setMessageResource(R.string.id_mobile_biometric_gui_error_7);
                fragm.putButtonLabel(-1, R.string.id_text_ok);
                break;
            case 20:
                fragm = BaseDialogFragment.create(errorCode);
                fragm.setMessageResource(R.string.id_text_two_fa_invalid);
                fragm.putButtonLabel(-1, R.string.id_text_ok);
                break;
            case 21:
                fragm = BaseDialogFragment.create(errorCode);
                fragm.setTitleResource(R.string.id_info);
                fragm.setMessageResource(R.string.id_login_verification_request_failure_message);
                fragm.putButtonLabel(-1, R.string.id_text_ok);
                break;
            case 22:
                fragm = BaseDialogFragment.create(errorCode);
                fragm.setMessageResource(R.string.id_please_insert_your_user_name_first);
                fragm.putButtonLabel(-1, R.string.id_text_ok);
                break;
            case 27:
                fragm = BaseDialogFragment.create(errorCode);
                fragm.setTitleResource(R.string.id_info);
                fragm.setMessageResource(R.string.id_error_6);
                // The positive button goes to eventListener, so the caller handles it; Cancel only
                // carries a label.
                fragm.setButton(DialogInterface.BUTTON_POSITIVE, R.string.id_aboutus_mysubspage, this.eventListener);
                fragm.putButtonLabel(-2, R.string.id_text_cancel);
                break;
            case 61:
                // Clears every open dialog first, since this code shows a full activity instead of
                // a dialog.
                DialogManager.getInstance().dismissAll();
                final Intent errorIntent = new Intent(CVSApplication.getInstance(), ErrorMessageActivity.class);
                if (b != null) {
                    // The Bundle supplies the "mess" and "url" extras that ErrorMessageActivity
                    // reads; without it the activity shows no message.
                    errorIntent.putExtras(b);
                }
                // Started through the fragment with request code 1, so the result returns to the
                // fragment; this returns early because there is no dialog to show.
                this.fragment.startActivityForResult(errorIntent, 1);
                return;
            case 62:
                fragm = BaseDialogFragment.create(errorCode);
                fragm.setMessageResource(R.string.id_text_usr_pass_invalid);
                fragm.putButtonLabel(-1, R.string.id_text_ok);
                break;
            case 63: {
                final BaseDialogFragment messageDialog = BaseDialogFragment.create(errorCode);
                messageDialog.setTitleResource(R.string.id_info);

                // A missing Bundle gives a null message.
                final String mess = (b != null) ? b.getString("mess") : null;
                messageDialog.setMessage(mess);

                messageDialog.setButton(DialogInterface.BUTTON_POSITIVE, R.string.id_text_update, this.eventListener);
                messageDialog.setNotificationType(dialogCategory);
                // When "login" is true in the Bundle, Cancel is also sent to eventListener;
                // otherwise it only gets a label.
                final boolean login = (b != null) ? b.getBoolean("login", false) : false;
                if (login) {
                    messageDialog.setButton(DialogInterface.BUTTON_NEGATIVE, R.string.id_text_cancel, this.eventListener);
                } else {
                    messageDialog.putButtonLabel(-2, R.string.id_text_cancel);
                }
                // Shown here and returned, so this dialog never reaches the shared tail below;
                // cases 64 and 65 do the same.
                this.fragment.showAlertDialog(messageDialog);
                return;
            }
            case 64: {
                final BaseDialogFragment messageDialog = BaseDialogFragment.create(errorCode);
                messageDialog.setTitleResource(R.string.id_info);

                final String mess2 = (b != null) ? b.getString("mess") : null;
                messageDialog.setMessage(mess2);

                messageDialog.setButton(DialogInterface.BUTTON_POSITIVE, R.string.id_text_ok, this.eventListener);
                messageDialog.setNotificationType(dialogCategory);
                this.fragment.showAlertDialog(messageDialog);
                return;
            }
            case 65: {
                final BaseDialogFragment requiredDialog = BaseDialogFragment.create(errorCode);
                requiredDialog.setTitleResource(R.string.id_info);

                requiredDialog.setNotificationType(dialogCategory);
                // The user can't dismiss this dialog except through its OK button, which goes to
                // eventListener.
                requiredDialog.setCancelable(false);

                final OrderEntryManager mOEManager = OrderEntryManager.getInstance();

                final int strId;
                // With PTS a heartbeat event is posted before the skip message is set; otherwise
                // the order-entry-required notice is used.
                if (mOEManager.isPts()) {
                    HeartbeatManager.getInstance().postHeartbeatEvent();
                    strId = R.string.id_oeloginscreen_skipoeloginmessage;
                } else {
                    strId = R.string.id_loginscreen_oerequirednotification;
                }
                requiredDialog.setMessageResource(strId);

                requiredDialog.setButton(DialogInterface.BUTTON_POSITIVE, R.string.Ok, this.eventListener);
                this.fragment.showAlertDialog(requiredDialog);
                return;
            }
            case 66:
                fragm = BaseDialogFragment.create(errorCode);
                fragm.setTitleResource(R.string.id_info);
                fragm.setMessageResource(R.string.id_nointernetconnection);
                fragm.putButtonLabel(-1, R.string.id_text_ok);
                break;
            case 67:
                fragm = BaseDialogFragment.create(errorCode);
                // Cases 67 to 70 are progress dialogs with no buttons; 68 and 70 are also made
                // non-cancelable.
                fragm.setMessageResource(R.string.id_text_saving_settings);
                fragm.setProgress(true);
                break;
            case 68:
                fragm = BaseDialogFragment.create(errorCode);
                fragm.setMessageResource(R.string.id_loginscreen_loadingsettings);
                fragm.setProgress(true);
                fragm.setCancelable(false);
                break;
            case 69:
                fragm = BaseDialogFragment.create(errorCode);
                fragm.setMessageResource(R.string.id_loginscreen_loggingout);
                fragm.setProgress(true);
                break;
            case 70:
                fragm = BaseDialogFragment.create(errorCode);
                fragm.setMessageResource(R.string.id_text_logging_in_suspension);
                fragm.setProgress(true);
                fragm.setCancelable(false);
                break;
            default:
                // Any ordinal without a case, such as 0 or 1, shows nothing.
                return;
        }

        // Only cases that break reach here; they get the category and are shown through the
        // fragment.
        fragm.setNotificationType(dialogCategory);
        this.fragment.showAlertDialog(fragm);
    }
}
