package ro.ralbenex.event;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONObject;

import ro.ralbenex.CVSApplication;
import ro.ralbenex.request.RequestType;
import ro.ralbenex.prefs.PrefsStore;

/**
 * Abstract class for an API Request.
 * ApiRequest serves as a wrapper to the {@link GwtRpcRequest} class.
 * Subclasses provide their params through {@link ApiRequest#buildParams() buildParams()} and
 * {@link ApiRequest#send() send()} builds the {@link ApiRequest#httpRequest httpRequest} from them.
 */
public abstract class ApiRequest {
    /**
     * The type of the request
     */
    final RequestType type;
    /**
     * Flag used to handle silent error dialog
     */
    boolean silent = false;

    /**
     * The callbacks vector registered to respond to the JSON received
     */
    private ro.ralbenex.callbacks.ResponseHandler[] callbacks;
    /**
     * The internal responseListener
     */
    private final ResponseHandler responseListener;
    /**
     * The internal errorListener
     */
    private final ErrorListener errorListener;
    /**
     * Retry listener
     */
    final RetryHandler retryListener;

    /**
     * The http request to send
     */
    protected GwtRpcRequest httpRequest;
    /**
     * The tag of the request
     */
    private final String tag;
    /**
     * The params used in the JSON body of the request
     */
    private JSONArray params;

    /**
     * Total requestContent sent
     */
    private static long bytesSent;

    /**
     * Total requestContent received
     */
    static long bytesReceived;

    /**
     * Count of retries since the last response. Read and updated by RetryHandler.
     */
    int retryCount;

    /**
     * Set in send() and included in the request id param, so each send yields a new id.
     */
    long timestamp;

    /**
     * Constructor for an ApiRequest without callbacks
     * @param type the type of the request.
     * @param tag the tag of the request
     */
    public ApiRequest(RequestType type, String tag) {
        this.type = type;
        this.tag = tag;
        this.responseListener = new ResponseHandler(this, null);
        this.errorListener = new ErrorListener(this, null);
        this.retryListener = new RetryHandler(this);
    }

    /**
     * Constructor for the ApiRequest
     * @param type the type of the request
     * @param tag the tag of the request
     * @param callbacks the vector of callbacks invoked when data arrives from the server
     */
    public ApiRequest(RequestType type, String tag, ro.ralbenex.callbacks.ResponseHandler... callbacks) {
        // Assigning null elements is allowed. Each notifier skips null entries.
        this.callbacks = callbacks;

        this.type = type;
        this.tag = tag;
        this.responseListener = new ResponseHandler(this, null);
        this.errorListener = new ErrorListener(this, null);
        this.retryListener = new RetryHandler(this);
    }

    /**
     * @return total requestContent received from the server
     */
    public static long getReceivedBytes() {
        return bytesReceived;
    }

    /**
     * @return total requestContent sent to the server
     */
    public static long getSentBytes() {
        return bytesSent;
    }

    /**
     * @return the type of the request
     */
    public RequestType getType() {
        return type;
    }

    public RequestType getRequestType() {
        return type;
    }

    /**
     * @return the gwt-rpc Request
     */
    public GwtRpcRequest getHttpRequest() {
        return httpRequest;
    }

    /**
     * @return the tag of the request
     */
    public String getTag() {
        return tag;
    }

    /**
     * Notifies the error to the registered {@link RequestCallback}s
     * @param serverError error on the response JSON
     */
    protected void notifyError(ServerError serverError) {
        // check for callbacks
        if (callbacks != null) {
            // notify the vector of callbacks about the error
            for (int i = 0; i < callbacks.length; i++) {
                if (callbacks[i] != null) {
                    callbacks[i].onError(serverError);
                }
            }
        }
    }

    /**
     * Notifies the JSON object to the registered {@link RequestCallback}s
     * @param data the {@link org.json.JSONObject} to notify
     */
    protected void notifySuccess(JSONObject data) {
        // check for callbacks
        if (callbacks != null) {
            // notify the vector of callbacks about the json
            for (int i = 0; i < callbacks.length; i++) {
                if (callbacks[i] != null) {
                    callbacks[i].onJson(data, type);
                }
            }
        }
    }

    /**
     * Notifies about an communication error
     * @param error the communication error
     */
    protected void notifyFailure(VolleyError error) {
        // check for callbacks
        if (callbacks != null && CVSApplication.getInstance().isAppVisible()) {
            // notify the vector of callbacks about the failure
            for (ro.ralbenex.callbacks.ResponseHandler callback : callbacks) {
                if (callback != null) {
                    callback.onResponse(error, type);
                }
            }
        }
    }

    /**
     * Add the json parameteers necessary for the request
     * @return the params
     */
    protected abstract Object[] buildParams();

    /**
     * Set the callbacks for this request
     * @param callbacks the callbacks to notify
     * @return this request
     */
    public ApiRequest setCallbacks(ro.ralbenex.callbacks.ResponseHandler... callbacks) {
        this.callbacks = callbacks;
        return this;
    }

    /**
     * @return a string representation of the request params
     */
    @Override
    public String toString() {
        // Throws NullPointerException before send() has been called, because params is built
        // there.
        return params.toString();
    }

    /**
     * Method used to deactivate the error popup that appears automatically
     * @param s true/false
     */
    public void setSilent(boolean s) {
        this.silent = s;
    }

    /**
     * @param show true to let the error popup appear, the opposite of setSilent
     */
    public void setShowErrors(boolean show) {
        this.silent = !show;
    }

    /**
     * Same as setShowErrors.
     */
    public void setEnabled(boolean enabled) {
        setShowErrors(enabled);
    }

    /**
     * Builds the params and the {@link GwtRpcRequest} of this request.
     */
    public void send() {
        Object[] values = buildParams();

        params = new JSONArray();

        // add the userId
        params.put(PrefsStore.getDefault().getString("US", ""));

        // add the request type param which is awaited by the server
        timestamp = System.currentTimeMillis();
        // The second param is the request id, for example "LOGIN-1700000000000" for a type named
        // LOGIN.
        params.put(type + "-" + timestamp);

        // add the other params to the JSON array
        if (values != null) {
            for (int i = 0; i < values.length; i++) {
                // String[] values are flattened into separate params. Any other array type is
                // added as a single element.
                if (values[i] instanceof String[]) {
                    for (int j = 0; j < ((String[]) values[i]).length; j++) {
                        params.put(((String[]) values[i])[j]);
                    }
                } else {
                    params.put(values[i]);
                }
            }
        }

        httpRequest = new GwtRpcRequest(params, responseListener, errorListener);
        // Counts the default-charset byte length of the body.
        bytesSent += httpRequest.body.getBytes().length;
        // set the retry policy
        httpRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 0, 1.0F));
        httpRequest.setShouldCache(false);
    }
}
