/*
 * A settings reply: whether the username may still be changed, the user and the notification
 * settings. The class has getters only, so nothing here changes them.
 */
package com.calnomex.android.api.response.user;

import com.calnomex.android.api.response.NotificationSettings;

public class UserSettings {

	private boolean canChangeUsername;
	private User user;
	private NotificationSettings notificationSettings;

	public boolean isCanChangeUsername() {
		return canChangeUsername;
	}

	public User getUser() {
		return user;
	}

	public NotificationSettings getNotificationSettings() {
		return notificationSettings;
	}
}
