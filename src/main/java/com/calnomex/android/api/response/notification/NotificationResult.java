/*
 * Pairs a notification array with a separately stored result count, both exposed through plain
 * getters and setters.
 */
package com.calnomex.android.api.response.notification;

public class NotificationResult {
    /**
     * This count is set on its own. Nothing here keeps it equal to results.length.
     */
    private int numberOfResults;
    private Notification[] results;

    public int getNumberOfResults() {
        return numberOfResults;
    }

    public void setNumberOfResults(int numberOfResults) {
        this.numberOfResults = numberOfResults;
    }

    public Notification[] getResults() {
        return results;
    }

    public void setResults(Notification[] results) {
        this.results = results;
    }

}
