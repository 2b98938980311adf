/*
 * Tracks the settings loader's task list and acts once the list is empty. Each task is removed
 * when it reports started or cancelled. When the last task goes, a load-failed error dialog is
 * shown if any task was cancelled; otherwise the loading dialog is dismissed. The loaded flag
 * makes this happen only once per listener.
 */
package ro.ralbenex.android.settings;

import android.content.DialogInterface;
import android.util.Log;

import equotes.cme.android.R;

import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.components.BaseDialogFragment;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.event.SessionManager;
import ro.ralbenex.util.tools.DialogManager;

class SettingsLoadListener implements SettingListener {
    final SettingsLoader loader;
    private boolean failed;
    private boolean loaded;

    /**
     * The state argument is not kept.
     */
    SettingsLoadListener(SettingsLoader loader, SettingsHolder state) {
        this.loader = loader;
    }


    private void finishTask(AbstractSetting task) {
        // Locks the same list that the loader locks in run while it starts every task.
        synchronized (loader.tasks) {
            loader.tasks.remove(task);
            if (loader.tasks.isEmpty() && !loaded) {
                Log.v(getClass().getName(), "Settings Loaded.");
                Logger.log("Settings Loaded.", null, null);
                if (this.failed) {
                    loader.state.onStart();
                    BaseDialogFragment d = BaseDialogFragment.create(ErrorCode.FAILED_TO_LOAD_SETTINGS);
                    d.setTitleResource(R.string.id_text_error);
                    d.setMessageResource(R.string.id_error_13);
                    d.putButtonLabel(DialogInterface.BUTTON_POSITIVE, R.string.id_text_ok);
                    DialogManager.getInstance().sendShow(d);
                } else {
                    this.loader.state.onCancel();
                    DialogManager.getInstance().dismissById(ErrorCode.LOADING_SETTINGS.getCode());
                }
                this.loaded = true;
                this.failed = false;
            }
        }
    }

    @Override
    public void onStarted(AbstractSetting task) {
        this.finishTask(task);
        // When the app is not visible, all session requests are cancelled after each started
        // report.
        if (false == CVSApplication.getInstance().isAppVisible()) {
            Logger.log("Application goes to background - cancel all requests - onSettingsLoaded", null, null);
            SessionManager.getInstance().cancelAllRequests();
        }
    }

    @Override
    public void onFailed(AbstractSetting task) {
    }

    @Override
    public void onCancelled(AbstractSetting task) {
        // Set before finishing, so that if this was the last task the error path runs.
        this.failed = true;
        this.finishTask(task);
    }

    @Override
    public void onSaved(AbstractSetting task) {
    }
}
