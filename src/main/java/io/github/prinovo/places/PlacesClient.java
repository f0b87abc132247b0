package io.github.prinovo.places;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import io.github.prinovo.places.callback.PlaceCallback;
import io.github.prinovo.places.request.PlaceParams;

import org.apache.http.Header;

public class PlacesClient
{

    /**
     * Sends the request with the key from PlacesSettings, as GET <base><endpoint>/json?..., and
     * gives the parsed Response to the callback. A Response with an error status also goes to
     * onSuccess; only a failed request goes to onException.
     */
    public static void asyncRequest(PlaceParams placeParams, final PlaceCallback callback)
    {
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(15000);

        RequestParams params = placeParams.getParams();
        params.put("key", PlacesSettings.getInstance().getApiKey());

        String url = PlacesSettings.getInstance().getBaseUrl() + placeParams.getUrl() + "/json";

        client.get(url, params, new AsyncHttpResponseHandler()
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
            {
                callback.onSuccess(new Gson().fromJson(new String(responseBody), Response.class));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
            {
                // The Throwable is wrapped so the callback always receives an Exception.
                callback.onException(new Exception(error));
            }
        });
    }

}
