/*
 * Base fragment for order-entry screens that registers itself with the SessionManager for login
 * events and with the OrderEntryManager for status events in onCreate, and removes both in
 * onDestroy. The login and status callbacks are empty, so subclasses override only the ones they
 * need. The resumed flag tracks whether the fragment is between onResume and onPause.
 */
package ro.ralbenex.android.orderentry;

import android.os.Bundle;

import ro.ralbenex.android.BaseFragment;
import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.login.LoginCallback;
import ro.ralbenex.android.orderentry.login.OeStatusListener;
import ro.ralbenex.event.ServerError;
import ro.ralbenex.event.SessionManager;

public abstract class OrderEntryFragment extends BaseFragment implements LoginCallback, OeStatusListener {

    protected SessionManager eventBus;
    public boolean resumed;
    public OrderEntryManager orderManager = OrderEntryManager.getInstance();

    @Override
    public void onDestroy() {
        Logger.log("on destroy - " + this.getClass().getName(), null, null);
        // eventBus is assigned in onCreate, which must have run before this.
        eventBus.removeLoginListener(this);
        orderManager.removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onLoggedOut() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        eventBus = SessionManager.getInstance();
        eventBus.addLoginListener(this);
        orderManager.addListener(this);
    }

    @Override
    public void onStateChanged(ServerError error) {
    }

    @Override
    public void onLoggedIn() {

    }

    @Override
    public void onRetry() {
        System.out.println("loggedOut from: " + this.getClass());
    }


    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The hook runs before resumed is set, so resumed still reads false while it runs.
        onResumeHook();
        resumed = true;
        SessionManager.getInstance().addLoginListener(this);
    }

    protected void onResumeHook() {

    }
}
