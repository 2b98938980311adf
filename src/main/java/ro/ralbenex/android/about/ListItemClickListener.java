/*
 * Opens the screen that a tapped General Settings row points to, read from the row's "index"
 * entry, and passes the help URL when the row leads to the web page screen. In a release build
 * with a login in progress, the logs row shows an e-mail confirmation dialog instead.
 */
package ro.ralbenex.android.about;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import equotes.cme.android.R;

import java.lang.ref.WeakReference;

import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.AppConfig;
import ro.ralbenex.android.components.BaseDialogFragment;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.event.SessionManager;

/**
 * Process the clicking on rows from the list.
 */
class ListItemClickListener implements AdapterView.OnItemClickListener {
    WeakReference ref;
    /**
     * The fragment.
     */
    final GeneralSettingsFragment fragment;

    /**
     * Constructor.
     *
     * @param settingsFragment
     *            the settings fragment
     */
    public ListItemClickListener(final GeneralSettingsFragment settingsFragment) {
        this.fragment = (GeneralSettingsFragment) (ref = new WeakReference(settingsFragment)).get();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ListRow item = (ListRow) parent.getItemAtPosition(position);
        // This is the destination class stored by the ListRow constructor, and its name is logged
        // before navigating.
        Class index = (Class) item.get("index");
        String message = "Enter " + index.getName();
        Logger.log(message, null, null);
        Bundle bundle = null;
        // All three conditions must hold. Otherwise the logs row opens LogListFragment directly,
        // like any other row.
        if (LogListFragment.class.equals(index) && CVSApplication.releaseBuild && SessionManager.getInstance().isLoginInProgress()) {
            BaseDialogFragment frag = BaseDialogFragment.create(ErrorCode.LOGS_SENDING_EMAIL);
            frag.setTitleResource(R.string.id_text_email);
            frag.setMessageResource(R.string.id_general_logs_sendinglogsemailmsg);
            frag.setButton(AlertDialog.BUTTON_POSITIVE, R.string.id_text_submit, new DialogConfirmListener(fragment));
            frag.putButtonLabel(AlertDialog.BUTTON_NEGATIVE, R.string.id_text_cancel);
            frag.registerForEvents();
        } else {
            // Only the help row gets arguments. Every other screen is opened with a null bundle.
            if (WebPageFragment.class.equals(index)) {
                bundle = new Bundle();
                final String helpUrl = AppConfig.getInstance().getHelpUrl();
                bundle.putString("url", helpUrl);
            }
            fragment.openScreenWithArgs(index, bundle);
        }
    }
}
