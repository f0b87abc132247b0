/*
 * Factory that builds a PlaceParams for the nearby search endpoint; PlacesClient.asyncRequest
 * sends what it returns.
 */
package io.github.prinovo.places.request;

public class PlaceSearch {
    /**
     * Endpoint segment that goes between the base URL and /json.
     */
    private static final String NEARBY = "nearbysearch";

    /**
     * Places within radius meters of the point whose names or types match the keyword.
     */
    public static PlaceParams nearbyRequest(double lat, double lng, int radius, String keyword){
        // A fresh PlaceParams per call, so requests never share parameters.
        PlaceParams pp = new PlaceParams();
        pp.setUrl(NEARBY);
        pp.setLocation(lat, lng);
        pp.setRadius(radius);
        pp.setKeyword(keyword);

        return pp;

    }

}
