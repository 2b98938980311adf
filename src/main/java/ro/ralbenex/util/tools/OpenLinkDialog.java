package ro.ralbenex.util.tools;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import equotes.cme.android.R;

import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.components.BaseDialogFragment;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.android.about.Logger;

/**
 * The Class OpenLinkDialog.
 */
public class OpenLinkDialog {

    /** The browser intent. */
    Intent browserIntent;

    /** The link uri. */
    Uri linkUri;

    /** The listener for the dialog buttons. */
    private  OpenLinkClickListener clickListener;

    /** The dialog. */
    BaseDialogFragment dialog;

    /**
     * Show link dialog.
     *
     * @param linkUri the link uri
     */
    public void showLinkDialog(String linkUri){
        // A null link builds no dialog.
        if(linkUri == null){
            return;
        }
        this.linkUri = Uri.parse(linkUri);
        browserIntent = new Intent(Intent.ACTION_VIEW, this.linkUri);
        // The trailing newline fills a format argument of the message string.
        String willOpenlinkMessage = CVSApplication.getInstance().getString(R.string.id_general_applicationwillenterbackground, CVSApplication.getInstance().getAppName(), 
                CVSApplication.getInstance().getString(R.string.id_browser), "\n");
        dialog = BaseDialogFragment.create(ErrorCode.GENERIC_DIALOG);
        dialog.setMessage(willOpenlinkMessage);
        dialog.putButtonLabel(DialogInterface.BUTTON_NEGATIVE, R.string.id_text_no);
        // The negative button gets only a label, so it has no listener; it closes the dialog
        // without opening the browser.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, R.string.id_text_yes, clickListener);
        try {
            // A failure to register is logged only, leaving the dialog built but not shown.
            dialog.registerForEvents();
        }
        catch (Exception e) {
            Logger.logError(e, null);
        }
    }

    /**
     * Instantiates a new open link dialog.
     *
     * @param act the act
     */
    public OpenLinkDialog(Activity act){
        // The listener is built once and reused by every dialog this instance shows.
        clickListener = new OpenLinkClickListener(this,act);
    }
}
