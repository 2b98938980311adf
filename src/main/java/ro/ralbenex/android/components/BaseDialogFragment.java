/*
 * Builds and shows one app dialog at a time under the fragment tag "dialogFragment". Callers set
 * the title, message, progress flag, optional custom view and buttons, then call showDialog, which
 * removes any earlier fragment under that tag before showing this one. onCreateDialog turns the
 * stored fields into a ProgressDialog or an AlertDialog. Every button click goes through one
 * DialogButtonListener2, which looks up the listener stored for that button. The showing flag
 * guards showDialog and dismiss, and onDismiss hands the fragment to the static DialogManager
 * callback's showNext.
 */
package ro.ralbenex.android.components;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.components.notification.NotificationCategory;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.util.tools.DialogCallback;
import ro.ralbenex.util.tools.DialogManager;

/**
 * Base dialog whose title, message, progress flag and buttons are set before showing, then built
 * in onCreateDialog.
 */
public class BaseDialogFragment extends DialogFragment implements DialogInterface.OnDismissListener,
        DialogInterface.OnCancelListener {
    /**
     * Static, so one callback is shared by every instance, and each setDismissCallback call
     * replaces it for all of them. onDismiss casts it to DialogManager, so any other
     * DialogCallback type would fail there.
     */
    private static DialogCallback dismissCallback;

    /**
     * Created in onCreate, so it is null until then; onCreateDialog attaches this single listener
     * to every button it adds.
     */
    private DialogButtonListener2 buttonListener;
    protected ErrorCode dialogId;
    private boolean progress;
    private NotificationCategory notificationType;
    /**
     * Guards showDialog and dismiss: a dialog is shown at most once, and dismissed only while marked
     * showing.
     */
    boolean showing;
    public View dialogView;
    protected String title;
    protected String message;

    /**
     * Keyed by DialogInterface button constants such as BUTTON_POSITIVE (-1) and BUTTON_NEGATIVE
     * (-2), with DialogButton values. Putting the same key again replaces the earlier button, and
     * onCreateDialog reads only these two keys.
     */
    final SparseArray buttons;

    /**
     * The framework needs a no-argument constructor to re-create fragments. It starts with the
     * FAKE id, which onCreate may replace from the saved bundle.
     */
    public BaseDialogFragment() {
        this(ErrorCode.FAKE);
    }

    protected BaseDialogFragment(ErrorCode errorCode) {
        this.notificationType = NotificationCategory.GENERAL;
        this.showing = false;
        this.buttons = new SparseArray();
        // Set in the constructor so the style is in place before the framework builds the dialog.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_Dialog_Alert);
        this.dialogId = errorCode;
    }

    public static void dismissByTag(FragmentManager fragmentManager) {
        if(fragmentManager == null){
            return;
        }
        // Looks up the tag that showDialog shows under. The cast assumes any fragment there is a
        // BaseDialogFragment, and its dismiss does nothing unless it is marked showing.
        BaseDialogFragment progressDialog = (BaseDialogFragment) fragmentManager.findFragmentByTag("dialogFragment");
        if (progressDialog != null) {
            progressDialog.dismiss();
        }else{
            System.err.println("Dialog B is null");
        }
    }

    public static BaseDialogFragment create(ErrorCode errorCode) {
        return new BaseDialogFragment(errorCode);
    }

    public static BaseDialogFragment newInstance(ErrorCode errorCode) {
        return create(errorCode);
    }

    /**
     * The label is a string resource id: onCreateDialog passes getButtonId() to getString to get
     * the button text.
     */
    public void setButton(int buttonId, int labelId, DialogInterface.OnClickListener onClickListener) {
        this.buttons.put(buttonId, new DialogButton(this, labelId, onClickListener));
    }

    /**
     * Stores a button with no listener, so a click on it reaches DialogButtonListener2's fallback,
     * which dismisses the dialog.
     */
    public void putButtonLabel(int buttonId, int labelId) {
        buttons.put(buttonId, new DialogButton(this, labelId, null));
    }

    public View inflateView(int layout) {
        View v = null;
        // With no visible activity this logs, returns null and leaves dialogView unchanged.
        // Otherwise the view is inflated without a parent so setView can attach it later.
        if (CVSApplication.getVisibleActivity() == null) {
            Logger.error("current activity is null", null, this.getClass());
        } else {
            LayoutInflater inflater = CVSApplication.getVisibleActivity().getLayoutInflater();
            v = inflater.inflate(layout, null, false);
            this.dialogView = v;
        }
        return v;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The retained instance keeps fields such as buttons and dialogView across configuration
        // changes. The bundle below restores only id, title, message, progress and type, not
        // buttons.
        setRetainInstance(true);
        Logger.trace("onCreate", Thread.currentThread().getStackTrace());
        buttonListener = new DialogButtonListener2(this);
        if (bundle != null) {
            // A saved bundle always includes "type", written by onSaveInstanceState; a bundle without it would make
            // valueOf fail on null.
            dialogId = ErrorCode.fromCode(bundle.getInt("id", ErrorCode.FAKE.getCode()));
            title = bundle.getString("title");
            message = bundle.getString("message");
            progress = bundle.getBoolean("progress", false);
            notificationType = Enum.valueOf(NotificationCategory.class, bundle.getString("type"));
        }
    }

    public void setDialogView(View view) {
        this.dialogView = view;
    }

    /**
     * Writes the static field, so the callback applies to every instance, not only this one.
     */
    public void setDismissCallback(DialogCallback dialogCallback) {
        dismissCallback = dialogCallback;
    }

    public void setProgress(boolean progress) {
        this.progress = progress;
    }

    public void setMessageResource(int messageId) {
        // The resource is resolved now, through the application instance, and kept as a plain
        // string.
        this.message = CVSApplication.getInstance().getString(messageId);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNotificationType(NotificationCategory notificationCategory) {
        this.notificationType = notificationCategory;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    public void setTitleResource(int titleId) {
        this.title = CVSApplication.getInstance().getString(titleId);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void registerForEvents() {
        // Hands this dialog to DialogManager.sendShow instead of showing it directly.
        DialogManager.getInstance().sendShow(this);
    }

    public void showDialog(FragmentManager manager) {
        if(manager== null){
            return;
        }
        // Showing is set before the transaction, so a second call made before dismiss returns at
        // once; dismiss clears the flag.
        if (this.showing) {
            return;
        }
        showing = true;
        FragmentTransaction beginTransaction = manager.beginTransaction();
        // Any fragment already under "dialogFragment" is removed. executePendingTransactions
        // applies that removal right away so show can add this one under the same tag. An
        // exception there is only logged, and show still runs.
        Fragment lastMes = manager.findFragmentByTag("dialogFragment");
        if (lastMes != null) {
            beginTransaction.remove(lastMes);
        }
        beginTransaction.commit();
        try {
            manager.executePendingTransactions();
        } catch (Exception e) {
            Logger.exception(e, "Error: This exception can be ignored");
        }
        show(manager, "dialogFragment");
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // A View can have only one parent, so a dialogView still attached to an earlier parent is
        // detached here; this happens only when dialogView is itself a ViewGroup. Returning null
        // leaves the content to the dialog from onCreateDialog.
        if (this.dialogView != null && this.dialogView.getParent() != null && (this.dialogView instanceof ViewGroup)) {
            ((ViewGroup) this.dialogView.getParent()).removeView(this.dialogView);
        }
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d("onDestroy");
    }

    @Override
    public void onDestroyView() {
        // For a retained instance the dialog's dismiss message is cleared, so destroying the view,
        // as on a configuration change, does not deliver a dismiss to this fragment.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Logger.d(Logger.newBuilder("DIALOG WAS CREATED WITH ID: ").append(this.dialogId.name()).append("\n Title: ").append(this.title).append("\n Message: ").append(this.message).toString());
        // Progress dialogs use ProgressDialog, and the rest use AlertDialog; both wire only the
        // positive and negative buttons.
        if (this.progress) {
            DialogButton dialogButton;
            ProgressDialog progressDialog = new ProgressDialog(getActivity());
            progressDialog.setTitle(this.title);
            progressDialog.setMessage(this.message);
            progressDialog.setView(this.dialogView);
            // Each button's text comes from its stored label resource. The click goes to
            // buttonListener, which finds the real listener by button id.
            dialogButton = (DialogButton) this.buttons.get(DialogInterface.BUTTON_POSITIVE);
            if (dialogButton != null) {
                progressDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(dialogButton.getButtonId()), this.buttonListener);
            }
            dialogButton = (DialogButton) this.buttons.get(DialogInterface.BUTTON_NEGATIVE);
            if (dialogButton != null) {
                progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(dialogButton.getButtonId()), this.buttonListener);
            }
            return progressDialog;
        }
        DialogButton dialogButton;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(this.title);
        builder.setMessage(this.message);
        builder.setView(this.dialogView);
        dialogButton = (DialogButton) this.buttons.get(DialogInterface.BUTTON_POSITIVE);
        if (dialogButton != null) {
            builder.setPositiveButton(getString(dialogButton.getButtonId()), this.buttonListener);
        }
        dialogButton = (DialogButton) this.buttons.get(DialogInterface.BUTTON_NEGATIVE);
        if (dialogButton != null) {
            builder.setNegativeButton(getString(dialogButton.getButtonId()), this.buttonListener);
        }
        return builder.create();
    }

    /**
     * Cancelling needs no extra step: a cancelled dialog is also dismissed, which reaches
     * onDismiss.
     */
    @Override
    public void onCancel(DialogInterface dialogInterface) {
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        // The callback is cast to DialogManager and asked to showNext with this dialog before the
        // guarded dismiss below runs.
        if (dismissCallback != null) {
            ((DialogManager) dismissCallback).showNext(this);
        }
        // Runs the guarded dismiss, which does nothing when showing is already false.
        dismiss();
    }

    public View getDialogView() {
        return this.dialogView;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // The keys must match those read in onCreate. "type" holds the category's string form,
        // which onCreate turns back with Enum.valueOf.
        bundle.putInt("id", this.dialogId.getCode());
        bundle.putString("title", this.title);
        bundle.putString("message", this.message);
        bundle.putBoolean("progress", this.progress);
        bundle.putString("type", this.notificationType.toString());
        super.onSaveInstanceState(bundle);
    }

    public ErrorCode getDialogId() {
        return this.dialogId;
    }

    @Override
    public String toString() {
        // Used in the dismiss log lines.
        return title + " ->>> " + message;
    }

    public String getMessage() {
        return this.message;
    }

    public String getTitle() {
        return this.title;
    }

    public boolean isProgress() {
        return this.progress;
    }

    public boolean isShowing() {
        return this.showing;
    }

    /**
     * Clears the content for reuse. Title and message become empty strings, not null, while
     * notificationType, showing and the static callback are kept.
     */
    public void reset() {
        this.dialogView = null;
        this.dialogId = ErrorCode.FAKE;
        this.title = "";
        this.message = "";
        this.progress = false;
        this.buttons.clear();
    }

    /**
     * Does nothing unless marked showing. dismissAllowingStateLoss lets the call work even after
     * state has been saved. If it throws, showing is cleared and the tag-based static dismiss is
     * tried on the visible activity's fragment manager. Either way showing ends false.
     */
    @Override
    public void dismiss() {
        if (!showing) {
            return;
        }
        System.out.println("dismiss dialog called...(" + toString() + ")");
        try {
            System.out.println("try a super.dismiss");
            dismissAllowingStateLoss();
        } catch (Exception e) {
            System.err.println("couldn't dismiss dialog => static dismiss");
            e.printStackTrace();
            showing = false;
            if (CVSApplication.getVisibleActivity() != null) {
                dismissByTag(CVSApplication.getVisibleActivity().getSupportFragmentManager());
            }
        }
        System.out.println("dialog successfully dismissed");
        showing = false;
    }

    /**
     * Same as dismiss, with the same showing guard.
     */
    public void dismissSafely() {
        dismiss();
    }
}
