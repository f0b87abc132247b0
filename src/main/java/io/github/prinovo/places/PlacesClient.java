/*
 * Sends one request to the places service over the async HTTP client and hands the Gson-parsed
 * reply to a PlaceCallback. A PlaceParams supplies the endpoint name and query. The API key and
 * base URL come from the PlacesSettings singleton, whose key must be set before a request is sent.
 * Each response handler adds itself to a static set when it is built and leaves it in onFinish,
 * which keeps it reachable while the request is in flight.
 */
package io.github.prinovo.places;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import io.github.prinovo.places.callback.PlaceCallback;
import io.github.prinovo.places.request.PlaceParams;

import org.apache.http.Header;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class PlacesClient
{

    /**
     * The HTTP library holds each response handler only weakly, so a garbage collection before the
     * main thread's turn would drop the callback. Each handler is held here until it finishes.
     */
    private static final Set<AsyncHttpResponseHandler> sPending =
            Collections.synchronizedSet(new HashSet<AsyncHttpResponseHandler>());

    /**
     * Sends the request with the key from PlacesSettings, as GET <base><endpoint>/json?..., and
     * gives the parsed Response to the callback. A Response with an error status also goes to
     * onSuccess; only a failed request goes to onException.
     */
    public static void asyncRequest(PlaceParams placeParams, final PlaceCallback callback)
    {
        AsyncHttpClient client = new AsyncHttpClient();
        // Fifteen seconds; the argument is in milliseconds.
        client.setTimeout(15000);

        RequestParams params = placeParams.getParams();
        // Writes into the PlaceParams' own RequestParams, so the key stays in it if the same
        // object is sent again; a second put under the same name replaces the first.
        params.put("key", PlacesSettings.getInstance().getApiKey());

        // With the endpoint "nearbysearch" this gives <base>nearbysearch/json, which relies on the
        // base URL ending in a slash.
        String url = PlacesSettings.getInstance().getBaseUrl() + placeParams.getUrl() + "/json";

        client.get(url, params, new AsyncHttpResponseHandler()
        {
            {
                // Instance initializer: it runs when the handler is constructed, so the handler is
                // already in sPending before client.get starts the request.
                sPending.add(this);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
            {
                // Decodes the body with the platform's default charset and maps the JSON onto
                // Response.
                callback.onSuccess(new Gson().fromJson(new String(responseBody), Response.class));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
            {
                // The Throwable is wrapped so the callback always receives an Exception.
                callback.onException(new Exception(error));
            }

            @Override
            public void onFinish()
            {
                // Runs after onSuccess or onFailure, so the handler leaves the set once the
                // callback has its result.
                sPending.remove(this);
            }
        });
    }

}
