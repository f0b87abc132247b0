/*
 * Holds the places API key in a lazily created singleton and supplies the base URL that
 * PlacesClient puts in front of each endpoint.
 */
package io.github.prinovo.places;

public class PlacesSettings
{
    /**
     * Created on the first getInstance call and kept for the life of the process, so a key set
     * once is seen by every later request.
     */
    private static PlacesSettings sInstance;

    /**
     * Null until setApiKey is called; PlacesClient sends whatever is held here as the key
     * parameter.
     */
    private String mApiKey;

    private PlacesSettings()
    {
    }

    public static PlacesSettings getInstance()
    {
        if (sInstance == null)
        {
            sInstance = new PlacesSettings();
        }

        return sInstance;
    }

    public String getApiKey()
    {
        return mApiKey;
    }

    public void setApiKey(String apiKey)
    {
        mApiKey = apiKey;
    }

    /**
     * Endpoint names are appended to it, so it ends with a slash.
     */
    public String getBaseUrl()
    {
        // Read from the system property on every call, so setting places.api.url, as AppTest does,
        // redirects requests without touching the singleton.
        return System.getProperty("places.api.url", "https://maps.googleapis.com/maps/api/place/");
    }

}
