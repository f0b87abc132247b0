package com.calnomex.android.api.response.neighbor;

import com.calnomex.android.api.response.user.User;

public class Neighbor {
	
	/**
	 * A raw status code. An absent value reads as 0.
	 */
	private int neighborStatus;
	private User user;
	/**
	 * @return the neighborStatus
	 */
	public int getNeighborStatus() {
		return neighborStatus;
	}
	/**
	 * @param neighborStatus the neighborStatus to set
	 */
	public void setNeighborStatus(int neighborStatus) {
		this.neighborStatus = neighborStatus;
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
