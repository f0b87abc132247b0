package com.calnomex.android.api.response.interest;

import com.calnomex.android.api.response.Holla;
import com.calnomex.android.api.response.media.Picture;

/**
 * One shuffle-feed entry with three payload slots. Nothing here links type to which slot is
 * filled, so any of the object getters may return null.
 */
public class FilteredShuffleFeed {
	
	private Picture pictureInformation;
	private FeedUpdate updateInformation;
	private Holla hollaInformation;
	private String type;
	/**
	 * This is a primitive, so an absent count reads as 0, the same as a real zero.
	 */
	private int totalComments;

	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	/**
	 * @return the pictureInformation
	 */
	public Picture getPictureInformation() {
		return pictureInformation;
	}
	/**
	 * @param pictureInformation the pictureInformation to set
	 */
	public void setPictureInformation(Picture pictureInformation) {
		this.pictureInformation = pictureInformation;
	}
	/**
	 * @return the hollaInformation
	 */
	public Holla getHollaInformation() {
		return hollaInformation;
	}
	/**
	 * @param hollaInformation the hollaInformation to set
	 */
	public void setHollaInformation(Holla hollaInformation) {
		this.hollaInformation = hollaInformation;
	}
	/**
	 * @return the totalComments
	 */
	public int getTotalComments() {
		return totalComments;
	}
	/**
	 * @param totalComments the totalComments to set
	 */
	public void setTotalComments(int totalComments) {
		this.totalComments = totalComments;
	}
	/**
	 * @return the updateInformation
	 */
	public FeedUpdate getUpdateInformation() {
		return updateInformation;
	}
	/**
	 * @param updateInformation the updateInformation to set
	 */
	public void setUpdateInformation(FeedUpdate updateInformation) {
		this.updateInformation = updateInformation;
	}
	
	

}
