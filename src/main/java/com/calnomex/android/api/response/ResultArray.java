/*
 * Pairs a result array with the total the reply states; T is the element type.
 */
package com.calnomex.android.api.response;

/**
 * A list reply. The count is read from the reply, not from results.length: a count-only request
 * leaves results null.
 */
public class ResultArray<T> {

	private int numberOfResults;
	private T[] results;

	public int getNumberOfResults() {
		return numberOfResults;
	}

	public T[] getResults() {
		return results;
	}
}
