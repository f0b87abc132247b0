package com.calnomex.android.api.response.message;

import com.calnomex.android.api.response.user.User;

/**
 * A friend entry with an unread count and the last chat message.
 */
public class OnlineFriend {
	
	private User user;
	private int totalUnread;
	/**
	 * The getter and setter share one array reference, so edits through either are seen by both.
	 * The array may be null or empty.
	 */
	private Message[] lastChatMessage;
	/**
	 * @return the lastChatMessage
	 */
	public Message[] getLastChatMessage() {
		return lastChatMessage;
	}
	/**
	 * @param lastChatMessage the lastChatMessage to set
	 */
	public void setLastChatMessage(Message[] lastChatMessage) {
		this.lastChatMessage = lastChatMessage;
	}
	/**
	 * @return the totalUnread
	 */
	public int getTotalUnread() {
		return totalUnread;
	}
	/**
	 * @param totalUnread the totalUnread to set
	 */
	public void setTotalUnread(int totalUnread) {
		this.totalUnread = totalUnread;
	}
	/**
	 * @return the user
	 */
	public User getUser() {
		return user;
	}
	/**
	 * @param user the user to set
	 */
	public void setUser(User user) {
		this.user = user;
	}
	
	
}
