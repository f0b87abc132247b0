/*
 * Generic reply wrapper: a success flag, a message and a payload whose type T is the class the
 * caller expects back.
 */
package com.calnomex.android.api.response;

/**
 * The envelope of every reply: a success flag, a message (set when success is false) and the payload.
 */
public class ApiResponse<T> {

	private boolean success;
	private String message;
	private T response;

	public boolean getSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}

	public T getResponse() {
		return response;
	}
}
