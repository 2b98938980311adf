package ro.ralbenex.callbacks;

import c.a.b.A;

import org.json.JSONObject;

import ro.ralbenex.event.ServerError;
import ro.ralbenex.request.RequestType;

public interface ResponseHandler {

    void onJson(JSONObject json, RequestType requestType);

    void onResponse(A responseEvent, RequestType requestType);

    void onError(ServerError error);

}
