/*
 * Callback contract for server requests: one method receives a parsed JSON object and one a Volley
 * error, each with its request type. A third receives a server error.
 */
package ro.ralbenex.callbacks;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import ro.ralbenex.event.ServerError;
import ro.ralbenex.request.RequestType;

public interface ResponseHandler {

    void onJson(JSONObject json, RequestType requestType);

    void onResponse(VolleyError responseEvent, RequestType requestType);

    void onError(ServerError error);

}
