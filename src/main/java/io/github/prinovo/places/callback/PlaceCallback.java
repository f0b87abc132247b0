/*
 * Callback pair for a places request: success receives the Response, failure receives the
 * exception.
 */
package io.github.prinovo.places.callback;

import io.github.prinovo.places.Response;

public abstract class PlaceCallback
{
    public abstract void onException(Exception e);
    public abstract void onSuccess(Response response);

}
