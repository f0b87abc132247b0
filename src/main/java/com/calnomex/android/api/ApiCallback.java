/*
 * The rest client reports each finished response through one of these two methods.
 */
package com.calnomex.android.api;

public abstract class ApiCallback {
    public abstract void onSuccess(Object response);
    public abstract void onException(Exception e);
}
