/*
 * Checked exception with a fixed message, raised when the server reports an incorrect password.
 */
package com.calnomex.android.api.exception;

public class InvalidUserCredentials extends Exception {
    public InvalidUserCredentials() {
        super("Invalid user's credentials.");
    }

}
