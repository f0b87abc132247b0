/*
 * Groups an unread-total object with a NotificationResult. Each is returned exactly as it was set,
 * and nothing links the two.
 */
package com.calnomex.android.api.response.notification;

public class Notifications {
	
	private TotalUnread totalUnread;

	/**
	 * @return the totalUnread
	 */
	public TotalUnread getTotalUnread() {
		return totalUnread;
	}

	/**
	 * @param totalUnread the totalUnread to set
	 */
	public void setTotalUnread(TotalUnread totalUnread) {
		this.totalUnread = totalUnread;
	}

	public NotificationResult getNotifications() {
		return notifications;
	}

	public void setNotifications(NotificationResult notifications) {
		this.notifications = notifications;
	}

	/**
	 * Declared after its accessors, but like totalUnread it stays null until setNotifications
	 * runs.
	 */
	private NotificationResult notifications;
}
