/*
 * Swaps the connection source of Volley's HurlStack for OkHttp. HurlStack keeps handling requests
 * and responses, while every connection is opened through an OkUrlFactory that wraps one
 * OkHttpClient.
 */
package com.draderen.nestlecocina.repositories.recipe.cloud.toolkit;

import com.android.volley.toolbox.HurlStack;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.OkUrlFactory;

import java.net.HttpURLConnection;
import java.net.URL;

public class OkHttpStack extends HurlStack {

    private final OkUrlFactory urlFactory;
    private final OkHttpClient client;

    public OkHttpStack() {
        this(new OkHttpClient());
    }

    public OkHttpStack(OkHttpClient client) {
        // Rejects null so that the factory is always built over a real client.
        if (client == null) {
            throw new NullPointerException("Client must not be null.");
        }
        this.client = client;
        this.urlFactory = new OkUrlFactory(this.client);
    }

    @Override
    protected HttpURLConnection createConnection(URL url) {
        return this.urlFactory.open(url);
    }
}
