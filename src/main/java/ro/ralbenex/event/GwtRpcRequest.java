/*
 * Volley request that posts a prebuilt JSON array string to the workspaces URL with a GWT-RPC
 * content-type header and expects a JSON object back. Because a non-null JSONObject goes to the
 * super constructor, JsonObjectRequest uses POST. That empty object is replaced on the wire by
 * getBody, which returns the stored string's bytes in the platform default charset.
 */
package ro.ralbenex.event;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import ro.ralbenex.android.AppConfig;

public class GwtRpcRequest extends JsonObjectRequest {

    protected String body;

    public GwtRpcRequest(JSONArray body, Response.Listener listener, Response.ErrorListener errorListener) {
        super(AppConfig.getInstance().getWorkspacesUrl(), new JSONObject(), listener, errorListener);
        this.body = body.toString();
    }

    @Override
    public byte[] getBody() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            bos.write(body.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bos.toByteArray();
    }

    @Override
    public String getBodyContentType() {
        return super.getBodyContentType();
    }

    /**
     * Returns a fresh map, replacing whatever headers the superclass would supply.
     */
    @Override
    public Map getHeaders() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("Content-Type", "text/x-gwt-rpc; charset=utf-8");
        return params;
    }

    @Override
    public String toString() {
        return body;
    }

}
