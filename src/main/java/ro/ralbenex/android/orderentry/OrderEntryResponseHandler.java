/*
 * Routes order-entry server responses to the OrderEntryManager. Successful JSON replies are
 * dispatched by request type to load settings, record the account from a login, disconnect on
 * logout, or switch accounts. A completed account switch ends with a local
 * ACTION_OE_ACCOUNT_SWITCHED broadcast. Network failures and server errors both end with an
 * ACTION_OE_ACCOUNT_SWITCHED_FAILED broadcast, and server errors can also disconnect the manager
 * or show a dialog.
 */
package ro.ralbenex.android.orderentry;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.VolleyError;

import equotes.cme.android.R;

import java.util.Vector;

import org.json.JSONObject;

import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.components.BaseDialogFragment;
import ro.ralbenex.android.components.notification.NotificationCategory;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.android.order.Account;
import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ServerError;
import ro.ralbenex.request.OrderRequestDispatcher;
import ro.ralbenex.request.RequestType;
import ro.ralbenex.util.tools.DialogManager;

class OrderEntryResponseHandler implements ResponseHandler {
    final OrderEntryManager orderManager;

    OrderEntryResponseHandler(OrderEntryManager orderManager, SyntheticMarker marker) {
        this.orderManager = orderManager;
    }

    @Override
    public void onJson(final JSONObject jsonObject, RequestType code) {

        switch (code) {
            case LOAD_OE_SETTINGS: {
                orderManager.loadSettingsFromJson(jsonObject);
                return;
            }
            case OE_LOGIN: {
                // AC, AN and FM supply label, name and firm; Account keeps only the part of AC
                // before the first '@' as its code.
                String label = jsonObject.optString("AC");
                String name = jsonObject.optString("AN");
                String firm = jsonObject.optString("FM");
                // A blank label skips creating an account, but the manager is still told it is
                // connected.
                if (!label.trim().equals("")) {
                    Account acc = new Account(label, name, firm);
                    orderManager.saveAccountSetting(acc);
                    orderManager.selectActiveAccountById(acc.getAccountCode());
                }
                orderManager.notifyConnected();
                return;
            }
            case OE_LOGOUT: {
                orderManager.disconnect();
                return;
            }
            case SWITCH_ACCOUNT: {
                Logger.log("OEManager - SWITCH ACCOUNT - onSuccesInMainThread", null, null);
                // The dispatcher is reset before the label is checked, so it is reset even when
                // the reply carries no account.
                OrderRequestDispatcher.getInstance().reset();

                String label = jsonObject.optString("AC");
                String name = jsonObject.optString("AN");
                String firm = jsonObject.optString("FM");
                if (label.trim().equals("")) {
                    return;
                }
                final Account acc = new Account(label, name, firm);
                // Accounts are compared by code, so an account already in the selected setting's
                // list is not added again; with no selected setting, nothing is added here.
                boolean newAccount = true;
                if (orderManager.selectedSetting != null) {
                    for (Account activeAccount : (Vector<Account>) orderManager.selectedSetting.getAccounts()) {
                        if (activeAccount.getAccountCode().equals(acc.getAccountCode())) {
                            newAccount = false;
                            break;
                        }
                    }
                }

                if (newAccount && orderManager.selectedSetting != null) {
                    orderManager.selectedSetting.getAccounts().add(acc);
                }

                // select active account
                orderManager.selectActiveAccountById(acc.getAccountCode());

                if (orderManager.getSelectedSetting() != null) {
                    orderManager.addAccountToSettings(orderManager.getSelectedSetting(), acc);
                }

                Intent intent = new Intent("ACTION_OE_ACCOUNT_SWITCHED");
                // The extra carries the manager's active account label after the selection above.
                intent.putExtra("NEW_ACCOUNT_KEY", orderManager.getActiveAccountLabel());
                LocalBroadcastManager.getInstance(CVSApplication.getVisibleActivity().getApplicationContext()).sendBroadcast(intent);
            }
            // Request types without a case reach this point and are ignored.
            break;
        }
    }

    @Override
    public void onResponse(VolleyError info, RequestType code) {
        // Any network failure, whatever the request type, is reported as a failed account switch.
        Intent intent = new Intent("ACTION_OE_ACCOUNT_SWITCHED_FAILED");
        LocalBroadcastManager.getInstance(CVSApplication.getVisibleActivity().getApplicationContext()).sendBroadcast(intent);
    }

    @Override
    public void onError(ServerError error) {
        // Only login errors are passed to notifyDisconnected.
        if (error.request.getType() == RequestType.OE_LOGIN) {
            orderManager.notifyDisconnected(error);
        }
        // Disconnecting and the dialog happen only while the manager reports a connection: error
        // id "39" disconnects, and a custom server message is shown in an order-entry dialog with
        // an OK button.
        if (OrderEntryManager.getInstance().connected) {
            if ("39".equals(error.errorId)) {
                OrderEntryManager.getInstance().disconnect();
            }
            if (error.hasCustomServerMessage()) {
                BaseDialogFragment dialog = BaseDialogFragment.create(ErrorCode.GENERIC_DIALOG);
                dialog.setTitleResource(R.string.id_info);
                dialog.setNotificationType(NotificationCategory.ORDER_ENTRY);
                dialog.setMessage(error.serverMessage);
                dialog.putButtonLabel(DialogInterface.BUTTON_POSITIVE, R.string.id_text_ok);
                DialogManager.getInstance().sendShow(dialog);
            }
        }
        // Sent for every server error, after any disconnect or dialog.
        final Intent intent = new Intent("ACTION_OE_ACCOUNT_SWITCHED_FAILED");
        LocalBroadcastManager.getInstance(CVSApplication.getVisibleActivity().getApplicationContext()).sendBroadcast(intent);
    }
}
