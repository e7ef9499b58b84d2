/*
 * Volley request that turns an HTTP response body into a JSONObject and hands it to a single
 * Listener. Volley parses the response first, then calls deliverResponse, which forwards to the
 * listener only if one was given. Errors go to the ErrorListener passed to the superclass.
 */
package com.draderen.nestlecocina.repositories.recipe.cloud.toolkit;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.draderen.library.utils.DLog;

import java.nio.charset.Charset;

import org.json.JSONObject;

public class JSONObjectRequest extends Request<JSONObject> {

    private Listener listener;

    public interface Listener {

        void onResponse(JSONObject json);
    }

    public JSONObjectRequest(int method, String url, Listener listener, Response.ErrorListener errorlistener) {
        super(method, url, errorlistener);
        this.listener = listener;
    }

    protected void notifyListener(JSONObject response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        notifyListener(response);
    }

    /**
     * When the failed response has a body, the error is replaced by one whose message is that
     * body, decoded with the platform default charset. The new error carries no networkResponse,
     * so the status code is lost.
     */
    protected VolleyError parseNetworkError(VolleyError error) {

        if (error.networkResponse != null && error.networkResponse.data != null) {
            String s = new String(error.networkResponse.data);
            return new VolleyError(s); // create new here with message
        } else {
            return error; // just pass-through
        }
    }

    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        JSONObject json = null;
        try {
            String jsonString = new String(response.data, Charset.forName("UTF-8"));
            json = new JSONObject(jsonString);
        } catch (Exception e) {
            DLog.logError("JSONException converting volley response to JSON", e);
        }
        Response<JSONObject> returnRepsonse = Response.success(json, HttpHeaderParser.parseCacheHeaders(response));

        return returnRepsonse;
    }
}
