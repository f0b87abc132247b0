/*
 * Builds request parameters for one place's details, setting the "details" URL value and passing
 * the place id as the reference.
 */
package io.github.prinovo.places.request;

public class PlaceDetails {
    private static final String DETAILS = "details";
    public static PlaceParams detailRequest(String place_id){
        PlaceParams pp = new PlaceParams();
        pp.setUrl(DETAILS);
        pp.setReference(place_id);

        return pp;

    }

}
