package ro.ralbenex.android.about;

import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.ref.WeakReference;

import ro.ralbenex.android.components.CurrencyClickListener;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.session.SessionState;
import ro.ralbenex.util.tools.BackgroundTask;

/**
 * Handles the actions of the log e-mail dialogs.
 */
class DialogActionListener implements CurrencyClickListener {
    WeakReference ref;
    /**
     * The fragment.
     */
    final SingleLogFragment fragment;

    /**
     * Instantiates a new dialog action listener.
     *
     * @param singleLogFragment
     *            the single log fragment
     */
    public DialogActionListener(final SingleLogFragment singleLogFragment) {
        this.fragment = (SingleLogFragment) (ref = new WeakReference(singleLogFragment)).get();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

    @Override
    public void onCurrencyClick(DialogInterface dialog, int which, final ErrorCode errorCode) {
        // Dispatches on the position of the error code within its enum.
        switch (errorCode.ordinal()) {
            case 33:
                Logger.deleteLogs(fragment.timestamp);
                fragment.getActivity().onBackPressed();
                break;
            case 71:
                dialog.dismiss();
                final String userName = SessionState.getUserId();
                // Sends the user id and the log timestamp to the background task.
                new BackgroundTask(
                        (AppCompatActivity) fragment.getActivity())
                        .execute(new String[]{
                                userName, fragment.timestamp
                        });
        }
    }
}
