/*
 * Checked exception for bad request parameters, with a default missing-parameter message or a
 * custom one.
 */
package com.calnomex.android.api.exception;

public class WrongParameters extends Exception {

    public WrongParameters() {
        super("Missing parameter");
    }

    public WrongParameters(String msg)
    {
        super(msg);
    }
}
