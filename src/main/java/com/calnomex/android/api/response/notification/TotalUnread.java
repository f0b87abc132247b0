package com.calnomex.android.api.response.notification;

/**
 * Unread totals indexed by the NotificationsManager.Notification codes (0 to 10).
 */
public class TotalUnread {

	/**
	 * Index i holds the total for code i; for code 3, results[3] is read.
	 */
	private int[] results;

	public int[] getResults() {
		return results;
	}
}
