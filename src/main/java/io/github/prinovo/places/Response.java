/*
 * Read-only holder for a places result: an array of places, a status string, attribution strings
 * and a next-page token, exposed only through getters.
 */
package io.github.prinovo.places;

import io.github.prinovo.places.model.Place;

public class Response
{
    private static final String TAG = "Response";
    private Place[] results;
    private String status;
    private String[] html_attributions;
    private String next_page_token;

    public Place[] getResults()
    {
        return results;
    }
    public String getStatus()
    {
        return status;
    }
    public String[] getHtmlAttributions() {
        return html_attributions;
    }
    public String getNextPageToken() {
        return next_page_token;
    }

}
