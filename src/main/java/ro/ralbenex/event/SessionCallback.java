package ro.ralbenex.event;

import ro.ralbenex.CVSApplication;
import ro.ralbenex.callbacks.Listener;
import ro.ralbenex.request.HeartbeatManager;
import ro.ralbenex.prefs.PrefsStore;

/**
 * Handle re-login tasks for pending requests
 */
class SessionCallback implements Listener {

    /**
     * Every queued handler must be a RetryHandler or the cast throws. The list is emptied
     * afterwards, so each handler fires at most once.
     */
    private void notifyPending(boolean success, String returnObject){
        for (int i = 0; i < SessionManager.getInstance().sessionListeners.size(); i++) {
            RetryHandler ret = (RetryHandler) SessionManager.getInstance().sessionListeners.get(i);
            if (success) {
                ret.onResult(returnObject);
            }else {
                ret.onComplete();
            }
        }
        SessionManager.getInstance().sessionListeners.clear();
    }

    /**
     * Everything is skipped when the app is hidden. The pending listeners then stay queued.
     */
    @Override
    public void onResult(String returnObject) {
        // if application is visible
        if (CVSApplication.getInstance().isAppVisible()) {
            // save user id
            PrefsStore.getDefault().putString("US", returnObject);
            // start the timer
            HeartbeatManager.getInstance().getHeartbeat().start();
            // notify everyone that we are logged in again
            SessionManager.notifyLoginListeners(SessionManager.getInstance());
            // notify pending requests
            notifyPending(true, returnObject);
        }
    }

    /**
     * On failure each handler counts a retry and requeues until it exceeds 3 retries.
     */
    @Override
    public void onComplete() {
        // if application is visible
        if (CVSApplication.getInstance().isAppVisible()) {
            // let the pending requests retry or give up
            notifyPending(false, "");
        }
    }
}
