package ro.ralbenex.connection;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.about.Logger;
import ro.ralbenex.callbacks.Listener;
import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.RetryHandler;
import ro.ralbenex.event.ServerError;
import ro.ralbenex.event.SessionManager;
import ro.ralbenex.request.LoginRequest;
import ro.ralbenex.request.RequestType;
import ro.ralbenex.session.SessionState;

/**
 * Logs in again, silently, with the credentials of the last login after the session was lost.
 * Runs on its own thread and waits for the login reply. On success the listener gets the new user
 * id through onResult and the pending requests are queued again; on failure all get onComplete.
 * The outcome is delivered on the main thread. While one task runs, a second one only adds its
 * pending request to the running one.
 */
public class ReconnectTask implements Runnable {

    /**
     * A little longer than the request timeout, so a reply that never comes ends the wait.
     */
    private static final long WAIT_SECONDS = 125;

    /**
     * Requests waiting for the running re-login; guarded by the class lock.
     */
    private static final List<RetryHandler> waiting = new ArrayList<>();

    private static boolean running;

    private final RetryHandler pending;

    private final Listener listener;

    public ReconnectTask(Listener listener) {
        this(null, listener);
    }

    public ReconnectTask(RetryHandler pending, Listener listener) {
        this.pending = pending;
        this.listener = listener;
    }

    @Override
    public void run() {
        final SessionManager session = SessionManager.getInstance();
        synchronized (ReconnectTask.class) {
            if (pending != null) {
                waiting.add(pending);
            }
            if (running) {
                return;
            }
            running = true;
            session.loading = true;
        }
        final String[] userId = {""};
        final CountDownLatch answered = new CountDownLatch(1);
        ResponseHandler handler = new ResponseHandler() {
            @Override
            public void onJson(JSONObject json, RequestType requestType) {
                userId[0] = json.optString("US", "");
                answered.countDown();
            }

            @Override
            public void onResponse(VolleyError responseEvent, RequestType requestType) {
                answered.countDown();
            }

            @Override
            public void onError(ServerError error) {
                answered.countDown();
            }
        };
        Logger.debug("Reconnecting after the session was lost", null, ReconnectTask.class);
        LoginRequest request = new LoginRequest(handler, SessionState.getUserId(),
                SessionState.getSessionToken(), SessionState.getDeviceId(), true, null, 32);
        request.setSilent(true);
        NetworkRequestManager.getInstance().addRequest(request);
        try {
            answered.await(WAIT_SECONDS, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        final String newUserId = userId[0];
        CVSApplication.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                List<RetryHandler> handlers;
                synchronized (ReconnectTask.class) {
                    handlers = new ArrayList<>(waiting);
                    waiting.clear();
                    running = false;
                    session.loading = false;
                }
                if (!newUserId.isEmpty()) {
                    Logger.debug("Reconnected", null, ReconnectTask.class);
                    listener.onResult(newUserId);
                    for (RetryHandler handler : handlers) {
                        handler.onResult(newUserId);
                    }
                } else {
                    Logger.debug("Reconnect failed", null, ReconnectTask.class);
                    listener.onComplete();
                    for (RetryHandler handler : handlers) {
                        handler.onComplete();
                    }
                }
            }
        });
    }
}
