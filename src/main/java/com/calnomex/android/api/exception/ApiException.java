/*
 * Checked exception carrying a message, used for failed or empty API responses.
 */
package com.calnomex.android.api.exception;

public class ApiException extends Exception {
    private static final String TAG = "ApiException";

    public ApiException(String message)
    {
        super(message);
    }
}
