/*
 * Tracks the login session as process-wide flags guarded by one lock, and starts session work by
 * queuing login, two-factor, biometric and logout requests on the shared network request manager.
 * Login listeners hear of session changes: beginLogin calls onCancel, logout can call onRetry and
 * notifyLoginListeners calls onDismiss. Logout, disconnect and refreshAccount each remove the
 * stored "US" preference. Logout and disconnect also stop the continuous update streams through
 * cancelAllRequests. Disconnect then replaces any open dialogs with a settings dialog whose
 * arguments carry the disconnected-from-somewhere-else flag.
 */
package ro.ralbenex.event;

import android.os.Bundle;

import java.util.ArrayList;

import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.components.SaveSettingsDialog;
import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.login.LoginCallback;
import ro.ralbenex.android.orderentry.OrderEntryManager;
import ro.ralbenex.connection.NetworkRequestManager;
import ro.ralbenex.prefs.PrefsStore;
import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.request.AlarmSettingsManager;
import ro.ralbenex.request.BiometricLoginRequest;
import ro.ralbenex.request.BlockTradesSettingsManager;
import ro.ralbenex.request.DataManagerHolder;
import ro.ralbenex.request.HeartbeatManager;
import ro.ralbenex.request.LoginRequest;
import ro.ralbenex.request.LogoutRequest;
import ro.ralbenex.request.OcSettingsManager;
import ro.ralbenex.request.PublicKeyLoginRequest;
import ro.ralbenex.util.tools.DialogManager;

/**
 * Maintains CVS session status and performs session-related actions
 * 
 */
public class SessionManager {

    /**
     * Created on the first getInstance call and kept in this static field afterwards.
     */
    private static SessionManager instance;

    /**
     * Listeners registered through addSessionListener
     */
    final ArrayList sessionListeners = new ArrayList();
    private boolean disconnected;
    private boolean loggedIn;
    private final ArrayList loginListeners = new ArrayList();
    private boolean loginInProgress = false;
    /**
     * Taken by logout, beginLogin and setLoggedIn for their flag writes, and by listener
     * registration and removal; the getters and setSessionExpired read or write without it.
     */
    private final Object lock = new Object();
    private boolean sessionExpired = false;
    public boolean loading = false;

    /**
     * Handed to the LogoutRequest of refreshAccount.
     */
    private final RefreshCallback sessionCallback = new RefreshCallback(this, null);
    private final DisconnectCallback loginCallback = new DisconnectCallback(this, null);

    /**
     * Notifies every registered login listener through onDismiss.
     */
    static void notifyLoginListeners(SessionManager mgr) {
        for (int i = 0; i < mgr.loginListeners.size(); i++) {
            ((LoginCallback) mgr.loginListeners.get(i)).onDismiss();
        }
    }

    public void cancelAllRequests() {
        // Clears the cached order-entry data, then cancels the long-lived update requests held by
        // OcSettingsManager, DataManagerHolder, BlockTradesSettingsManager, AlarmSettingsManager
        // and HeartbeatManager.
        Logger.log("Cancel all continuous requests", null, null);
        OrderEntryManager.getInstance().clearDataCaches();
        OcSettingsManager.getInstance().getStore().cancel();
        DataManagerHolder.getInstance().getStore().cancel();
        BlockTradesSettingsManager.getInstance().getTradeSettings().cancel();
        AlarmSettingsManager.getInstance().getSettings().cancel();
        HeartbeatManager.getInstance().getHeartbeat().cancel();
    }

    /**
     * Marks the session as expired and queues a two-factor login request.
     */
    public void loginWithTwoFactor(
            String user,
            String pass,
            String code,
            String validateServer,
            boolean trustThisDevice,
            ResponseHandler responseHandler) {
        getInstance().setSessionExpired(true);
        HeartbeatManager.getInstance();
        PublicKeyLoginRequest request = new PublicKeyLoginRequest(responseHandler, user, pass, code, trustThisDevice, "2", validateServer);

        NetworkRequestManager.getInstance().addRequest(request);
    }

    /**
     * Resets the in-progress, expired and loading flags under the lock; loggedIn and disconnected
     * keep their values.
     */
    public void logout(boolean callListeners) {

        synchronized (lock) {

            loginInProgress = false;
            sessionExpired = false;
            loading = false;

            // With false the session ends without any onRetry calls; scheduleLogout passes true.
            if (callListeners) {
                for (int i = 0; i < loginListeners.size(); i++) {
                    ((LoginCallback) loginListeners.get(i)).onRetry();
                }
            }

            cancelAllRequests();

            PrefsStore
                .getDefault()
                .removeKey("US");
        }
    }

    /**
     * Flags 32 keep user, password and code as given and make the request send an empty session id
     * (see the int constructor of LoginRequest).
     */
    public void login(String user, String pass, String code, boolean trustThisDevice, ResponseHandler responseHandler) {

        // The session counts as expired until beginLogin or logout sets the flag back to false.
        getInstance().setSessionExpired(true);

        HeartbeatManager.getInstance();

        LoginRequest request = new LoginRequest(responseHandler, user, pass, code, trustThisDevice, null, 32);

        NetworkRequestManager.getInstance().addRequest(request);
    }

    public void loginWithDetails(
            String user,
            String pass,
            String code,
            boolean trustThisDevice,
            String validateServer,
            String captureImageFront,
            String captureImageBack,
            String nonce,
            ResponseHandler responseHandler) {

        getInstance().setSessionExpired(true);

        HeartbeatManager.getInstance();

        // The argument order differs from this method's: the server check, the front image and the
        // trust flag come before the code.
        BiometricLoginRequest request = new BiometricLoginRequest(responseHandler, user, pass, validateServer, captureImageFront, trustThisDevice, code, captureImageBack, nonce);
        NetworkRequestManager.getInstance().addRequest(request);
    }

    /**
     * Stops the heartbeat first, marks loading, then queues a LogoutRequest whose reply goes to
     * sessionCallback; within this class only logout sets loading back to false.
     */
    public void refreshAccount() {
        HeartbeatManager
            .getInstance()
            .getHeartbeat()
            .cancel();
        getInstance().loading = true;
        HeartbeatManager.getInstance();
        LogoutRequest request = new LogoutRequest(sessionCallback);
        NetworkRequestManager.getInstance().addRequest(request);
        PrefsStore
            .getDefault()
            .removeKey("US");
    }

    /**
     * Defers logout(true) to the application's main handler, so the flag reset and the onRetry
     * calls run on that handler's thread, not on the caller's.
     */
    public void scheduleLogout() {
        CVSApplication
            .getInstance()
            .getMainHandler()
            .post(() -> logout(true));
    }

    private SessionManager() {
    }

    /**
     * Synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized SessionManager getInstance() {

        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    public void addLoginListener(LoginCallback listener) {
        synchronized (lock) {
            // A listener equal to one already registered is ignored, so adding it twice still gets
            // it notified once.
            if (!loginListeners.contains(listener)) {
                loginListeners.add(listener);
            }
        }
    }

    /**
     * Registers a session listener, once.
     * 
     * @param listener new session listener to register.
     */
    void addSessionListener(RetryHandler listener) {
        synchronized (lock) {
            if (!sessionListeners.contains(listener)) {
                sessionListeners.add(listener);
            }
        }
    }

    public ResponseHandler getLoginCallback() {
        return loginCallback;
    }

    public boolean isDisconnected() {
        return disconnected;
    }

    public boolean isLoginInProgress() {
        return loginInProgress;
    }

    public boolean isSessionExpired() {
        return sessionExpired;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * Marks a login as started and clears the expired flag set by the login methods, then calls
     * onCancel on every login listener, all while holding the lock.
     */
    public void beginLogin() {
        synchronized (lock) {
            loginInProgress = true;
            sessionExpired = false;
            for (int i = 0; i < loginListeners.size(); i++) {
                ((LoginCallback) loginListeners.get(i)).onCancel();
            }
        }
    }

    public void disconnect() {
        // Nothing in this class sets the flag back to false.
        disconnected = true;

        cancelAllRequests();

        PrefsStore
            .getDefault()
            .removeKey("US");
        // Open dialogs are dismissed before the settings dialog is shown, so it appears alone with
        // the disconnected flag in its arguments.
        Bundle args = new Bundle();
        args.putBoolean("DISCONNECTED_FROM_SOMEWHERE_ELSE", true);
        DialogManager.getInstance().dismissAll();
        SaveSettingsDialog dialog = SaveSettingsDialog.newInstance(args);
        DialogManager.getInstance().sendShow(dialog);
    }

    public void removeLoginListener(LoginCallback listener) {
        synchronized (lock) {
            loginListeners.remove(listener);
        }
    }

    /**
     * Unlike setLoggedIn, this writes without taking the lock.
     */
    public void setSessionExpired(boolean sessionExpired) {
        this.sessionExpired = sessionExpired;
    }

    public void setLoggedIn(boolean loggedIn) {
        synchronized (lock) {
            this.loggedIn = loggedIn;
        }
    }
}
