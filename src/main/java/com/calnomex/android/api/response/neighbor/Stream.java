/*
 * A stream item (photo or video) that can travel between Android components as a Parcelable. The
 * server reply fills it, then writeToParcel flattens it and CREATOR rebuilds it through the
 * private constructor. The nested User is parcelled with writeValue and readValue, which goes
 * through User's own CREATOR.
 */
package com.calnomex.android.api.response.neighbor;

import android.os.Parcel;
import android.os.Parcelable;

import com.calnomex.android.api.response.user.User;

/**
 * Parcelable stream item. writeToParcel and the Parcel constructor must handle the same fields in
 * the same order.
 */
public class Stream implements Parcelable {

	private int ID;
	private User user;
	private String content;
	private String time;
	private int totalLikes;
	private boolean userLiked;
	/**
	 * "photo" or "video".
	 */
	private String streamResultType;
	/**
	 * The image URL of a photo, or the YouTube URL of a video.
	 */
	private String streamResult;

	/**
	 * Reads ID, user, content, time, likes, liked byte, type and result, in that order. If one
	 * side changes without the other, every later field is read from the wrong bytes.
	 */
	private Stream(Parcel in) {
		this.ID = in.readInt();
		// readValue needs a class loader that can see User to rebuild it from the type tag
		// writeValue wrote.
		this.user = (User) in.readValue(User.class.getClassLoader());
		this.content = in.readString();
		this.time = in.readString();
		this.totalLikes = in.readInt();
		// The boolean travels as one byte: 1 for true, 0 for false.
		this.userLiked = in.readByte() == 1;
		this.streamResultType = in.readString();
		this.streamResult = in.readString();
	}

	public int getID() {
		return ID;
	}

	public User getUser() {
		return user;
	}

	public String getContent() {
		return content;
	}

	public String getTime() {
		return time;
	}

	public int getTotalLikes() {
		return totalLikes;
	}

	public void setTotalLikes(int totalLikes) {
		this.totalLikes = totalLikes;
	}

	public boolean isUserLiked() {
		return userLiked;
	}

	public void setUserLiked(boolean userLiked) {
		this.userLiked = userLiked;
	}

	public String getStreamResultType() {
		return streamResultType;
	}

	public String getStreamResult() {
		return streamResult;
	}

	@Override
	public int describeContents() {
		// 0 because no parcelled field holds a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.ID);
		// writeValue writes a type tag before the user, so a null user survives the round trip as
		// null.
		dest.writeValue(this.user);
		dest.writeString(this.content);
		dest.writeString(this.time);
		dest.writeInt(this.totalLikes);
		dest.writeByte((byte) (this.userLiked ? 1 : 0));
		dest.writeString(this.streamResultType);
		dest.writeString(this.streamResult);
	}

	/**
	 * Android looks up CREATOR by name to rebuild Stream objects, so it must stay public, static
	 * and final.
	 */
	public static final Creator<Stream> CREATOR = new Creator<Stream>() {
		@Override
		public Stream createFromParcel(Parcel in) {
			return new Stream(in);
		}

		@Override
		public Stream[] newArray(int size) {
			return new Stream[size];
		}
	};
}
