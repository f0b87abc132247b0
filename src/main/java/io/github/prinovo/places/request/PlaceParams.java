/*
 * Collects the endpoint name and the query parameters of one places request. Each setter writes
 * one named parameter into a RequestParams, which PlacesClient later extends with the key and
 * sends.
 */
package io.github.prinovo.places.request;

import com.loopj.android.http.RequestParams;

/**
 * One request to the places service: the endpoint name and its query parameters.
 */
public class PlaceParams {
    private String url;
    /**
     * Final and created with the object, so getParams never returns null, and callers that add to
     * it change this request.
     */
    private final RequestParams params = new RequestParams();

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public RequestParams getParams() {
        return params;
    }

    public void setReference(String reference) {
        params.put("reference", reference);
    }

    public void setPhotoReference(String photoReference) {
        params.put("photoreference", photoReference);
    }

    /**
     * Sent as "lat,lng".
     */
    public void setLocation(double lat, double lng) {
        // The doubles are turned into text by string concatenation: lat 1.5 and lng -2.25 become
        // "1.5,-2.25".
        params.put("location", lat + "," + lng);
    }

    /**
     * In meters.
     */
    public void setRadius(int radius) {
        // Turned into text, so 500 becomes "500"; calling it twice keeps only the last value.
        params.put("radius", String.valueOf(radius));
    }

    /**
     * A null keyword is not sent, so every place in the radius matches.
     */
    public void setKeyword(String keyword) {
        params.put("keyword", keyword);
    }

}
