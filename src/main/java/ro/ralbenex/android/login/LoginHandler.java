/*
 * Handles settings callbacks and login dialog clicks for a LoginFragment. onStart and onCancel run
 * one flow that gathers the order-entry login values, either from the selected setting or, for
 * PTS, from the session. It submits them through OrderRequestDispatcher when the mode allows it,
 * then moves the fragment on to the "qm" status. After a settings save, both outcomes show the
 * LOGGIN_OUT status and refresh the account. Dialog clicks are routed by ErrorCode ordinal to a
 * help PDF, the EULA, an app update link, a new login or the order-entry login screen.
 */
package ro.ralbenex.android.login;

import android.content.DialogInterface;
import android.os.Bundle;

import equotes.cme.android.R;

import ro.ralbenex.android.AppConfig;
import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.about.PdfFragment;
import ro.ralbenex.android.about.WebContentFragment;
import ro.ralbenex.android.components.BaseDialogFragment;
import ro.ralbenex.android.components.CurrencyClickListener;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.android.settings.SettingsCallback;
import ro.ralbenex.android.orderentry.OrderEntryManager;
import ro.ralbenex.android.orderentry.login.OeLoginFragment;
import ro.ralbenex.event.SessionManager;
import ro.ralbenex.request.HeartbeatManager;
import ro.ralbenex.request.OrderRequestDispatcher;
import ro.ralbenex.prefs.PrefsStore;
import ro.ralbenex.session.SessionState;
import ro.ralbenex.util.tools.CryptoHelper;
import ro.ralbenex.util.tools.DialogManager;
import ro.ralbenex.util.tools.OpenLinkDialog;

class LoginHandler
        implements
        CurrencyClickListener,
        SettingsCallback
{
    final LoginFragment host;

    @Override
    public void onStart()
    {
        // Starting and cancelling share one flow, so both dismiss the loading dialog and continue
        // the login.
        onCancel();
    }

    @Override
    public void onCancel()
    {
        // The LOADING_SETTINGS dialog reported by LoginController.onCancel is dismissed first,
        // even when the early return below is taken.
        DialogManager.getInstance().dismissById(ErrorCode.LOADING_SETTINGS.getCode());
        // Without a ready config no order-entry login is attempted, and the fragment just moves to
        // the "qm" status.
        if (!AppConfig.getInstance().isReady())
        {
            host.showStatus("qm");
            return;
        }
        AppConfig config = AppConfig.getInstance();
        OrderEntryManager instance = OrderEntryManager.getInstance();
        String providerUsername = "";
        String providerAccount = "";
        String symphonyId = "";
        String timeZoneId = "";
        // Values stay empty strings when no setting is selected. Each value is taken from the
        // setting's info as named, for example symphonyId from the encrypted password and
        // timeZoneId from the endpoint.
        if (instance.getSelectedSetting() != null)
        {
            providerUsername = instance.getSelectedSetting().getInfo().getEncryptedUserName();
            symphonyId = instance.getSelectedSetting().getInfo().getEncryptedPassword();
            providerAccount = instance.getSelectedSetting().getInfo().getLabel();
            timeZoneId = instance.getSelectedSetting().getInfo().getEndpoint();
        }
        String providerName = "";
        // A NullPointerException while reading the provider id is logged and leaves providerName
        // empty.
        try
        {
            if (instance.getSelectedProvider() != null)
            {
                providerName = instance.getSelectedProvider().getProviderId();
            }
        } catch (NullPointerException e)
        {
            Logger.logException(e, null);
        }
        boolean oeRequired = false;
        // For PTS the selected setting is ignored. User id and session token are encrypted from
        // SessionState, the provider becomes "PTS", and the account and endpoint values are
        // cleared.
        if (instance.isPts())
        {
            providerUsername = CryptoHelper.getInstance().encrypt(SessionState.getUserId(), true);
            symphonyId = CryptoHelper.getInstance().encrypt(SessionState.getSessionToken(), true);
            providerName = "PTS";
            providerAccount = "";
            timeZoneId = "";
        }
        // Outside demo mode a submission needs a saved password. PTS is excluded from both calls
        // here because it submits separately below.
        if (config.isReady() && !config.isDemoMode() && instance.isPasswordSaved())
        {
            if (config.isRanProvider() && !instance.isPts())
            {
                OrderRequestDispatcher.getInstance().submitOrder(providerUsername, symphonyId, providerAccount, timeZoneId, providerName, instance.isRulesUpdated(), instance.isPasswordSaved());
            } else if (!instance.isPts())
            {
                // The confirm flag is passed as the text "true" or "false".
                final String confirmOrders = String.valueOf(instance.isConfirmOrders());
                OrderRequestDispatcher.getInstance().submitOrderWithMessage(providerUsername, symphonyId, providerAccount, timeZoneId, providerName, instance.isRulesUpdated(), instance.isPasswordSaved(), confirmOrders);
            }
        } else if (config.isReady() && config.isDemoMode())
        {
            // In demo mode an online session reports OE_REQUIRED and skips the "qm" step below. An
            // offline session only posts a heartbeat event.
            if (!instance.isOffline())
            {
                host.statusReporter.showLoginError(ErrorCode.OE_REQUIRED, null);
                oeRequired = true;
            } else
            {
                HeartbeatManager.getInstance().postHeartbeatEvent();
            }
        }
        // PTS submits whatever the demo mode or saved password. It still reaches the "qm" step
        // unless OE_REQUIRED was reported above.
        if (instance.isPts())
        {
            OrderRequestDispatcher.getInstance().submitOrder(providerUsername, symphonyId, providerAccount, timeZoneId, providerName, instance.isRulesUpdated(), instance.isPasswordSaved());
        }
        if (!oeRequired)
        {
            host.showStatus("qm");
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }

    @Override
    public void onSuccess()
    {
        // Both save outcomes dismiss the SAVING_SETTINGS dialog, show the LOGGIN_OUT status and
        // refresh the account. Failure also shows an error dialog first.
        DialogManager.getInstance().dismissById(ErrorCode.SAVING_SETTINGS.getCode());
        host.statusReporter.showLoginError(ErrorCode.LOGGIN_OUT, null);

        final SessionManager sessionManager = SessionManager.getInstance();
        sessionManager.refreshAccount();
    }

    @Override
    public void onFailure()
    {
        DialogManager.getInstance().dismissById(ErrorCode.SAVING_SETTINGS.getCode());
        // The error dialog is built with a title, a message and one button label, then handed to
        // DialogManager to show.
        BaseDialogFragment dialog = BaseDialogFragment.create(ErrorCode.FAILED_TO_SAVE_SETTINGS);
        dialog.setTitleResource(R.string.id_text_error);
        dialog.setMessageResource(R.string.id_error_14);
        dialog.putButtonLabel(-1, android.R.string.ok);
        DialogManager.getInstance().sendShow(dialog);
        host.statusReporter.showLoginError(ErrorCode.LOGGIN_OUT, null);

        final SessionManager sessionManager = SessionManager.getInstance();
        sessionManager.refreshAccount();
    }

    @Override
    public void onCurrencyClick(DialogInterface dialog, int which, ErrorCode code)
    {
        // The dialog is dismissed before any action, whichever button was pressed.
        dialog.dismiss();
        // the codes are matched by their position in ErrorCode
        switch (code.ordinal())
        {
            // Cases match ErrorCode ordinals, so inserting or reordering ErrorCode constants
            // changes which branch runs. This branch opens the two_fa_info.pdf bundled in the app
            // assets.
            case 3:
                final Bundle bundle = new Bundle();
                bundle.putString("url", "file:///android_asset/help/html/help_section/html/common/two_fa_info.pdf");
                host.openScreenWithArgs(PdfFragment.class, bundle);
                break;
            case 27:
                sendEULA();
                break;
            case 63:
                // The update link opens unless the negative button was pressed, and the
                // session-expired flag is cleared first. The market link uses the package name of
                // LoginFragment.activeInstance's activity, not host's.
                if (which != DialogInterface.BUTTON_NEGATIVE)
                {
                    SessionManager sessionManager = SessionManager.getInstance();
                    sessionManager.setSessionExpired(false);
                    String link = "market://details?id=" + LoginFragment.activeInstance.getActivity().getPackageName();
                    Logger.log("Launch market for update app with url: " + link, null, LoginHandler.class);
                    final OpenLinkDialog util = new OpenLinkDialog(LoginFragment.activeInstance.getActivity());
                    util.showLinkDialog(link);
                }
                break;
            case 64:
                SessionManager.getInstance().beginLogin();
                break;
            case 65:
                // PTS sessions skip the order-entry login screen and go straight to "qm". Other
                // sessions open OeLoginFragment with oeRequired set to true.
                if (OrderEntryManager.getInstance().isPts())
                {
                    host.showStatus("qm");
                } else
                {
                    final Bundle args = new Bundle();
                    args.putBoolean("oeRequired", true);
                    host.openScreenWithBackStack(OeLoginFragment.class, args, false);
                }
                break;
            default:
                // Any other code acts only for PTS, moving to "qm".
                if (OrderEntryManager.getInstance().isPts())
                {
                    host.showStatus("qm");
                }
        }
    }

    private void sendEULA()
    {
        Bundle arguments = new Bundle();
        // The EULA URL is the "AD" value from the generalSettings preferences. The session user id
        // and token follow it as the userName and usrnpass query parameters.
        String url = PrefsStore.getNamed("generalSettings").getString("AD", "") + "?userName=" + SessionState.getUserId() + "&usrnpass=" + SessionState.getSessionToken();
        arguments.putString("url", url);
        host.openScreenWithArgs(WebContentFragment.class, arguments);
    }

    /**
     * constr
     * 
     * @param host
     */
    LoginHandler(LoginFragment host)
    {
        this.host = host;
    }
}
