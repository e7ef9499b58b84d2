/*
 * Sequencer step that runs one JSON request on a Volley RequestQueue and routes its outcome to a
 * Listener. execute builds a fresh JSONObjectRequest for the stored method and URL and queues it.
 * The response or error is passed on together with the userData and completion callback from
 * execute, so the Listener decides when to signal that the step is done. cancel stops the pending
 * request and notifies onCancelled.
 */
package com.draderen.nestlecocina.repositories.recipe.cloud.toolkit;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.draderen.nestlecocina.applogic.interactors.toolkit.SequencedOperation.SequencerStep;
import com.draderen.nestlecocina.applogic.interactors.toolkit.SequencedOperation.SequencerStepCompleted;

import org.json.JSONObject;

public class JSONRequestStep implements SequencerStep {

    public interface Listener {
        void onSuccess(JSONObject response, Object userData, SequencerStepCompleted stepCompletedCallback);

        void onError(VolleyError volleyError, Object userData, SequencerStepCompleted stepCompletedCallback);

        void onCancelled();
    }

    // -------------------------------------------------------------------//
    // INSTANCE VARIABLES
    // -------------------------------------------------------------------//

    JSONObjectRequest request;
    Listener listener;
    private RequestQueue requestQueue;
    private int method;
    private String url;

    public JSONRequestStep(RequestQueue requestQueue, int method, String url, Listener listener) {
        this.requestQueue = requestQueue;
        this.method = method;
        this.url = url;
        this.listener = listener;
    }

    @Override
    public void cancel() {
        // Does nothing before execute or after an earlier cancel, so onCancelled fires at most
        // once per queued request.
        if (request != null) {
            request.cancel();
            request = null;
            if (listener != null) {
                listener.onCancelled();
            }
        }
    }

    @Override
    public void execute(final Object userData, final SequencerStepCompleted stepCompletedCallback) {

        // Each call replaces the stored request, so cancel affects only the most recently executed
        // one.
        request = new JSONObjectRequest(method, url, new JSONObjectRequest.Listener() {

            @Override
            public void onResponse(JSONObject response) {
                // Results for a request that has been cancelled are not forwarded to the listener.
                if (listener != null && ! request.isCanceled()) {
                    listener.onSuccess(response, userData, stepCompletedCallback);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null && ! request.isCanceled()) {
                    listener.onError(error, userData, stepCompletedCallback);
                }
            }
        });
        requestQueue.add(request);
    }
}
