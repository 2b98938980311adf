package ro.ralbenex.request;

import org.json.JSONObject;

import ro.ralbenex.android.about.Logger;
import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ApiRequest;
import ro.ralbenex.event.SessionManager;
import ro.ralbenex.event.ServerError;
import ro.ralbenex.connection.NetworkRequestManager;

/**
 * A request that queues itself again after each response while running is set; queued stops a
 * second copy from being queued while one is in flight.
 */
public abstract class RepeatingRequest extends ApiRequest {
    /**
     * True if the condition which defines when to run the request is met, false otherwise
     */
    private boolean running = true;

    /**
     * True if the request is sent, waiting for a response or the request is being repeated
     */
    private boolean queued = false;

    public void start() {
        Logger.info("Request started for id: " + getTag(), null, null);
        running = true;
        scheduleRun();
    }

    public void stop() {
        Logger.info("Request stopped for id: " + getTag(), null, null);
        running = false;
    }

    /**
     * Stops the request and drops the copy in flight, so a later start() queues it afresh.
     */
    public void cancel() {
        stop();
        queued = false;
        if (httpRequest != null) {
            httpRequest.cancel();
        }
    }

    /**
     * Same as cancel(); used where the request's stream is dropped with its data.
     */
    public void clear() {
        cancel();
    }

    /**
     * Drops the copy in flight and starts again, e.g. for a new session.
     */
    public void reset() {
        cancel();
        start();
    }

    /**
     * Drops the copy in flight and, unless the request was stopped, queues it again.
     */
    void restart() {
        boolean wasRunning = running;
        cancel();
        if (wasRunning) {
            start();
        }
    }

    /**
     * Starts the request again if it was stopped.
     */
    public void refresh() {
        start();
    }

    public void setResponseHandler(ResponseHandler dataHandler) {
        setCallbacks(dataHandler);
    }

    /**
     * Constructor
     *
     * @param requestType Request type
     * @param tag         Request tag
     */
    public RepeatingRequest(RequestType requestType, String tag) {
        super(requestType, tag);
    }

    /**
     * Constructor
     *
     * @param requestType Request type
     * @param tag         Request tag
     * @param dataHandler Data handler which will be called once the response is received
     */
    public RepeatingRequest(RequestType requestType, String tag, ResponseHandler dataHandler) {
        super(requestType, tag, dataHandler);
    }

    @Override
    protected void notifyError(ServerError error) {
        // Cleared before the handlers run so a scheduleRun made by them, or the one below, can
        // queue again.
        queued = false;
        super.notifyError(error);
        // Any error except code "3" queues the request again.
        if (shouldRepeatOnCode(error.errorId)) scheduleRun();
    }

    @Override
    protected void notifySuccess(JSONObject jsonObject) {
        queued = false;
        super.notifySuccess(jsonObject);
        if (shouldRepeat(jsonObject)) scheduleRun();
    }

    /**
     * A transport failure clears queued but does not repeat; the request only runs again through
     * start or scheduleRun.
     */
    @Override
    protected void notifyFailure(com.android.volley.VolleyError error) {
        queued = false;
        super.notifyFailure(error);
    }

    /**
     * Schedule the request to be sent, if it is not already queued or the conditions were not met
     */
    public void scheduleRun() {
        // Queues only while a login is in progress, while running is set and while no copy is
        // already pending.
        if (SessionManager.getInstance().isLoginInProgress() && running && !queued) {
            queued = true;
            NetworkRequestManager.getInstance().addRequest(this);
        }
    }

    /**
     * Specify if the request should be repeated on the given error code
     *
     * @param errorCode Error code
     * @return True if request should be repeated, false otherwise
     */
    protected boolean shouldRepeatOnCode(String errorCode) {
        return !"3".equals(errorCode);
    }

    /**
     * Specify if the request should be repeated once the response is received
     *
     * @param response Response received
     * @return True if it should be repeated, false otherwise
     */
    protected boolean shouldRepeat(JSONObject response) {
        return true;
    }
}
