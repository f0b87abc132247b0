package com.calnomex.android.api.response.media;

import android.os.Parcel;
import android.os.Parcelable;

import com.calnomex.android.api.response.user.User;

/**
 * Parcelable photo. writeToParcel and the Parcel constructor must handle the same fields in the
 * same order, or every later field is read from the wrong position.
 */
public class Photo implements Parcelable {

	/**
	 * This mirrors writeToParcel field by field. A new field must be added at the same position in
	 * both places.
	 */
	private Photo(Parcel in) {
		this.addedDate = in.readString();
		// Booleans travel as one byte. 1 means true and any other byte means false.
		this.canComment = (in.readByte() == 1);
		this.description = in.readString();
		this.friendsOnly = in.readString();
		this.name = in.readString();
		this.nextPhotoID = in.readInt();
		this.photo = in.readString();
		this.previousPhotoID = in.readInt();
		this.totalComments = in.readInt();
		this.totalLikes = in.readInt();
		this.totalNewComments = in.readInt();
		// The class loader lets the nested User written by writeValue be rebuilt. A null user
		// comes back as null.
		this.user = (User) in.readValue(User.class.getClassLoader());
		this.userID = in.readInt();
		this.uniqueID = in.readInt();
		this.userLiked = in.readByte() == 1;
		this.ID = in.readInt();
	}

	/**
	 * Fields not assigned here keep Java defaults: ID, userID, uniqueID, the neighbour IDs and the
	 * comment counts are 0, and user is null.
	 */
	public Photo() {
		name = null;
		description = null;
		photo = null;
		friendsOnly = null;
		addedDate = null;
		totalLikes = 0;
		userLiked = false;
		canComment = false;
	}

	/**
	 * @return the userID
	 */
	public int getUserID() {
		return userID;
	}

	/**
	 * @param userID
	 *            the userID to set
	 */
	public void setUserID(int userID) {
		this.userID = userID;
	}

	/**
	 * @return the user
	 */
	public User getUser() {
		return user;
	}

	/**
	 * @param user
	 *            the user to set
	 */
	public void setUser(User user) {
		this.user = user;
	}

	/**
	 * @return the totalNewComments
	 */
	public int getTotalNewComments() {
		return totalNewComments;
	}

	/**
	 * @param totalNewComments
	 *            the totalNewComments to set
	 */
	public void setTotalNewComments(int totalNewComments) {
		this.totalNewComments = totalNewComments;
	}

	/**
	 * @return the iD
	 */
	public int getID() {
		return ID;
	}

	/**
	 * @param iD
	 *            the iD to set
	 */
	public void setID(int iD) {
		ID = iD;
	}

	// attributes
	private String name;
	private int ID;
	private String description;
	private String photo;
	private String friendsOnly;
	private String addedDate;
	private int totalLikes;
	private boolean userLiked;
	private boolean canComment;
	private int totalComments;
	private int nextPhotoID;
	private int previousPhotoID;
	private int totalNewComments;
	private int userID;
	private int uniqueID;
	private User user;

	/**
	 * @return the uniqueID
	 */
	public int getUniqueID() {
		return uniqueID;
	}

	/**
	 * @param uniqueID
	 *            the uniqueID to set
	 */
	public void setUniqueID(int uniqueID) {
		this.uniqueID = uniqueID;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description
	 *            the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return the photo
	 */
	public String getPhoto() {
		return photo;
	}

	/**
	 * @param photo
	 *            the photo to set
	 */
	public void setPhoto(String photo) {
		this.photo = photo;
	}

	/**
	 * @return the friendsOnly
	 */
	public String getFriendsOnly() {
		return friendsOnly;
	}

	/**
	 * @param friendsOnly
	 *            the friendsOnly to set
	 */
	public void setFriendsOnly(String friendsOnly) {
		this.friendsOnly = friendsOnly;
	}

	/**
	 * @return the addedDate
	 */
	public String getAddedDate() {
		return addedDate;
	}

	/**
	 * @param addedDate
	 *            the addedDate to set
	 */
	public void setAddedDate(String addedDate) {
		this.addedDate = addedDate;
	}

	/**
	 * @return the totalLikes
	 */
	public int getTotalLikes() {
		return totalLikes;
	}

	/**
	 * @param totalLikes
	 *            the totalLikes to set
	 */
	public void setTotalLikes(int totalLikes) {
		this.totalLikes = totalLikes;
	}

	/**
	 * @return the userLiked
	 */
	public boolean isUserLiked() {
		return userLiked;
	}

	/**
	 * @param userLiked
	 *            the userLiked to set
	 */
	public void setUserLiked(boolean userLiked) {
		this.userLiked = userLiked;
	}

	/**
	 * @return the canComment
	 */
	public boolean isCanComment() {
		return canComment;
	}

	/**
	 * @param canComment
	 *            the canComment to set
	 */
	public void setCanComment(boolean canComment) {
		this.canComment = canComment;
	}

	/**
	 * @return the totalComments
	 */
	public int getTotalComments() {
		return totalComments;
	}

	/**
	 * @param totalComments
	 *            the totalComments to set
	 */
	public void setTotalComments(int totalComments) {
		this.totalComments = totalComments;
	}

	/**
	 * @return the nextPhotoID
	 */
	public int getNextPhotoID() {
		return nextPhotoID;
	}

	/**
	 * @param nextPhotoID
	 *            the nextPhotoID to set
	 */
	public void setNextPhotoID(int nextPhotoID) {
		this.nextPhotoID = nextPhotoID;
	}

	/**
	 * @return the previousPhotoID
	 */
	public int getPreviousPhotoID() {
		return previousPhotoID;
	}

	/**
	 * @param previousPhotoID
	 *            the previousPhotoID to set
	 */
	public void setPreviousPhotoID(int previousPhotoID) {
		this.previousPhotoID = previousPhotoID;
	}

	/**
	 * 0 means the parcel carries no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * This order is the wire format read back by Photo(Parcel). It is only valid within one
	 * process lifetime, not for storage.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.addedDate);
		dest.writeByte((byte) (this.canComment ? 1 : 0));
		dest.writeString(this.description);
		dest.writeString(this.friendsOnly);
		dest.writeString(this.name);
		dest.writeInt(this.nextPhotoID);
		dest.writeString(this.photo);
		dest.writeInt(this.previousPhotoID);
		dest.writeInt(this.totalComments);
		dest.writeInt(this.totalLikes);
		dest.writeInt(this.totalNewComments);
		// writeValue accepts null. A non-null User must be a type Parcel can marshal, otherwise
		// this throws at runtime.
		dest.writeValue(this.user);
		dest.writeInt(this.userID);
		dest.writeInt(this.uniqueID);
		dest.writeByte((byte) (this.userLiked ? 1 : 0));
		dest.writeInt(this.ID);
	}

	/**
	 * Android finds this by its exact name, CREATOR, which must be public static final.
	 */
	public static final Creator<Photo> CREATOR = new Creator<Photo>() {
		@Override
		public Photo createFromParcel(Parcel in) {
			return new Photo(in);
		}

		@Override
		public Photo[] newArray(int size) {
			// The returned array holds only nulls, for the framework to fill.
			return new Photo[size];
		}
	};
}
