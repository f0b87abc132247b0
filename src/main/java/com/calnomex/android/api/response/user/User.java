/*
 * A user as the server describes them, which screens can pass to one another as a Parcelable. Most
 * fields have getters only; username alone can be changed after parsing. The Parcel constructor is
 * private, so a User can only be rebuilt through CREATOR, which is also what Stream uses for its
 * nested user.
 */
package com.calnomex.android.api.response.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.calnomex.android.api.response.Status;

/**
 * Parcelable user. writeToParcel and the Parcel constructor must handle the same fields in the
 * same order. lastStatus is not parcelled: a user read back from a Parcel has none.
 */
public class User implements Parcelable {

	private int ID;
	private String name;
	private String firstName;
	private String username;
	private String profileImage;
	private String qrCode;
	/**
	 * 0 = none, 1 = neighbor, 2 = friend.
	 */
	private int connection;
	private boolean blocked;
	private Status lastStatus;
	private String hometownName;
	private String locationName;

	/**
	 * Reads ID, name, firstName, username, profileImage, qrCode, connection, blocked, hometownName
	 * and locationName, in writeToParcel's order; a field added to one side must be added at the
	 * same position on the other.
	 */
	private User(Parcel in) {
		this.ID = in.readInt();
		this.name = in.readString();
		this.firstName = in.readString();
		this.username = in.readString();
		this.profileImage = in.readString();
		this.qrCode = in.readString();
		this.connection = in.readInt();
		// The boolean travels as one byte: 1 for true, 0 for false.
		this.blocked = in.readByte() == 1;
		this.hometownName = in.readString();
		this.locationName = in.readString();
	}

	public int getID() {
		return ID;
	}

	public String getName() {
		return name;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getUsername() {
		return username;
	}

	/**
	 * The only setter, so an existing User can take a new username without being parsed again.
	 */
	public void setUsername(String username) {
		this.username = username;
	}

	public String getProfileImage() {
		return profileImage;
	}

	public String getQrCode() {
		return qrCode;
	}

	public int getConnection() {
		return connection;
	}

	public boolean isBlocked() {
		return blocked;
	}

	/**
	 * @return the last status, or null
	 */
	public Status getLastStatus() {
		return lastStatus;
	}

	public String getHometownName() {
		return hometownName;
	}

	public String getLocationName() {
		return locationName;
	}

	@Override
	public int describeContents() {
		// 0 because no parcelled field holds a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.ID);
		dest.writeString(this.name);
		dest.writeString(this.firstName);
		dest.writeString(this.username);
		dest.writeString(this.profileImage);
		dest.writeString(this.qrCode);
		dest.writeInt(this.connection);
		dest.writeByte((byte) (this.blocked ? 1 : 0));
		dest.writeString(this.hometownName);
		dest.writeString(this.locationName);
	}

	/**
	 * Android looks up CREATOR by name to rebuild User objects, so it must stay public, static and
	 * final.
	 */
	public static final Creator<User> CREATOR = new Creator<User>() {
		@Override
		public User createFromParcel(Parcel in) {
			return new User(in);
		}

		@Override
		public User[] newArray(int size) {
			return new User[size];
		}
	};
}
