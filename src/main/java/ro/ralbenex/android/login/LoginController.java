/*
 * Reacts to a login dialog's retry and cancel choices for a LoginFragment. Retry returns the
 * fragment to its connect state with an empty password and a cleared session. Cancel switches to
 * the disconnected state, resets the heartbeat and starts loading settings on a new thread with
 * the fragment's LoginHandler as callback. When SSO is enabled, cancel also queues a block trades
 * request.
 */
package ro.ralbenex.android.login;

import java.lang.ref.WeakReference;
import java.util.Objects;

import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.AppConfig;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.android.blocktrades.ui.BlockTradesManager;
import ro.ralbenex.android.settings.SettingsLoader;
import ro.ralbenex.android.settings.SettingsManager;
import ro.ralbenex.connection.NetworkRequestManager;
import ro.ralbenex.request.GetBlockTradesRequest;
import ro.ralbenex.request.HeartbeatManager;
import ro.ralbenex.session.SessionState;
import ro.ralbenex.util.tools.DialogManager;

class LoginController
        implements LoginCallback
{
    /**
     * Fragment whose state, password field, settings store and handler these callbacks use.
     */
    private final LoginFragment host;

    /*
     * (non-Javadoc)
     * 
     * @see ro.ralbenex.android.login.LoginCallback#onRetry()
     */
    @Override
    public void onRetry()
    {
        host.showConnectState();
        host.passwordField.setText("");
        // The session is cleared together with the password field, so the next connect starts from
        // nothing.
        SessionState.clear();
        DialogManager.getInstance().dismissById(ErrorCode.LOGGIN_OUT.getCode());
    }

    /*
     * (non-Javadoc)
     * 
     * @see ro.ralbenex.android.login.LoginCallback#onCancel()
     */
    @Override
    public void onCancel()
    {
        host.showDisconnectState();
        HeartbeatManager.getInstance().getHeartbeat().reset();
        host.statusReporter.showLoginError(ErrorCode.LOADING_SETTINGS, null);
        // get settings
        SettingsManager settingsManager = SettingsManager.getInstance();
        // Settings come from the server unless the stored loadFromServer flag is false; a missing
        // flag counts as true.
        boolean loadFromServer = host.settingsStore.getBoolean("loadFromServer", true);
        LoginHandler saveListener = host.saveListener;
        Objects.requireNonNull(settingsManager);
        // saveListener is the fragment's LoginHandler, and its onCancel dismisses the
        // LOADING_SETTINGS dialog reported above.
        new Thread(new SettingsLoader(CVSApplication.getInstance().getApplicationContext(), loadFromServer, saveListener)).start();
        // Load block trades after settings
        if (AppConfig.getInstance().isSsoEnabled())
        {
            // The request is queued right after the loader thread starts, and nothing here waits
            // for the settings to finish. requireNonNull throws if the manager returns no
            // instance.
            Objects.requireNonNull(NetworkRequestManager.getInstance());
            GetBlockTradesRequest getBlockTradesReq = new GetBlockTradesRequest(BlockTradesManager.getInstance().getResponseHandler());
            NetworkRequestManager.getInstance().addRequest(getBlockTradesReq);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see ro.ralbenex.android.login.LoginCallback#onDismiss()
     */
    @Override
    public void onDismiss()
    {
    }

    /**
     * Constr
     * 
     * @param host
     */
    public LoginController(LoginFragment host)
    {
        // The weak reference is dereferenced at once, so the field holds an ordinary strong
        // reference to the fragment.
        this.host = new WeakReference<LoginFragment>(host).get();
    }
}
