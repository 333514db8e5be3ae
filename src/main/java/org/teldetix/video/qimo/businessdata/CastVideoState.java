/*
 * Holds a snapshot of one cast video: its state code, duration, rate, path and title. It is passed
 * between processes as a Parcelable, and toString gives a readable form for logs.
 */
package org.teldetix.video.qimo.businessdata;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class CastVideoState implements Parcelable {
	public static final Parcelable.Creator<CastVideoState> CREATOR = new Parcelable.Creator<CastVideoState>() {
		public CastVideoState createFromParcel(Parcel source) {
			return new CastVideoState(source);
		}

		public CastVideoState[] newArray(int size) {
			return new CastVideoState[size];
		}
	};

	/**
	 * Reads an int, a long and then three strings (rate, path, title). Changing this order without
	 * changing writeToParcel the same way would shift every later field.
	 */
	public CastVideoState(Parcel in) {
		state = in.readInt();
		duration = in.readLong();
		rate = in.readString();
		path = in.readString();
		title = in.readString();
	}

	/**
	 * Objects built this way start with state 3, duration 0 and empty strings. The Parcel
	 * constructor replaces all five values.
	 */
	public int state = 3;// 播放状态
	public long duration = 0;
	public String rate = "";
	public String path = "";
	public String title = ""; // 标题

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here must stay identical to the read order in the Parcel constructor.
		dest.writeInt(state);
		dest.writeLong(duration);
		dest.writeString(rate);
		dest.writeString(path);
		dest.writeString(title);
	}

	/**
	 * Stores the arguments as given, with no checks. A null here replaces the empty-string
	 * default.
	 */
	public CastVideoState(String path, String title, int state, long duration, String rate) {
		super();
		this.path = path;
		this.title = title;
		this.state = state;
		this.duration = duration;
		this.rate = rate;
	}

	@Override
	public String toString() {
		return new StringBuilder().append("CastVideoState [path=").append(this.path).append(", title=")
				.append(this.title).append(", state=").append(this.state).append(", duration=")
				.append(this.duration).append(", rate =").append(this.rate).append("]").toString();
	}
}
