/*
 * Handles the buttons of the open-link dialog. Every button dismisses the owner's dialog, and only
 * the positive one starts the owner's browser intent from the activity. A failure to start it is
 * logged rather than thrown.
 */
package ro.ralbenex.util.tools;

import android.app.Activity;
import android.content.DialogInterface;

import java.lang.ref.WeakReference;

import ro.ralbenex.android.about.Logger;

class OpenLinkClickListener implements DialogInterface.OnClickListener {

    final OpenLinkDialog owner;
    private WeakReference activityRef;
    private final Activity activity;

    /* (non-Javadoc)
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public void onClick( DialogInterface dialog, int which ) {
        owner.dialog.dismissSafely();
        switch (which) {
        case DialogInterface.BUTTON_POSITIVE:
            Logger.log("Will Open Link: " + owner.linkUri, null, null);
            try {
                activity.startActivityForResult(owner.browserIntent, 1);
            }
            catch (Exception e) {
                Logger.logError(e, null);
            }
            break;
        }
    }
    public OpenLinkClickListener(OpenLinkDialog openLinkDialog, Activity act) {
        this.owner = openLinkDialog;
        activityRef = new WeakReference(act);
        // The activity is read from the weak reference right away and kept in a strong final
        // field.
        this.activity = (Activity) activityRef.get();
    }

}
