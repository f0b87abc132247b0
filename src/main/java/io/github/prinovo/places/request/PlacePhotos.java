/*
 * Builds request parameters for a place photo, setting the "photo" URL value and the given photo
 * reference.
 */
package io.github.prinovo.places.request;

public class PlacePhotos {
    protected static final String PHOTO = "photo";

        public static PlaceParams photoRequest(String photoReference){
            PlaceParams pp = new PlaceParams();
            pp.setUrl(PHOTO);
            pp.setPhotoReference(photoReference);

            return pp;

        }



}
