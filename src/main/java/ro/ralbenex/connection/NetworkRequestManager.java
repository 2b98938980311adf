package ro.ralbenex.connection;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

import ro.ralbenex.event.ApiRequest;
import ro.ralbenex.event.GwtRpcRequest;

/**
 * The app's queue of server requests: one Volley RequestQueue for the process. Each request is
 * rebuilt by {@link ApiRequest#send()} (new id, current user id) and then queued, tagged with the
 * request's tag. Volley delivers the replies on the main thread. Requests are never cached.
 */
public class NetworkRequestManager {

    /**
     * The server holds each repeating request (heartbeat, quotes, alarms, order entry...) until
     * it has news, so the queue needs a thread for each of them besides the ordinary requests.
     */
    private static final int NETWORK_THREADS = 16;

    private static NetworkRequestManager instance;

    private final RequestQueue queue;

    private NetworkRequestManager() {
        queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()), NETWORK_THREADS);
        queue.start();
    }

    /**
     * Creates the queue on first use; the application calls this once at start. The queue keeps
     * no cache, so it needs nothing from the context.
     */
    public static synchronized NetworkRequestManager getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkRequestManager();
        }
        return instance;
    }

    public static synchronized NetworkRequestManager getInstance() {
        return getInstance(null);
    }

    /**
     * Builds the request's body and puts it on the queue. May be called from any thread.
     */
    public void addRequest(ApiRequest request) {
        request.send();
        GwtRpcRequest httpRequest = request.getHttpRequest();
        httpRequest.setTag(request.getTag());
        queue.add(httpRequest);
    }

    public void sendRequest(ApiRequest request) {
        addRequest(request);
    }

    public void send(ApiRequest request) {
        addRequest(request);
    }

    /**
     * Cancels every queued or running request with this tag; their listeners are not called.
     */
    public void cancelRequests(String tag) {
        queue.cancelAll(tag);
    }
}
