/*
 * Holds a bind result: a code and a message, three content strings and a bind type, all strings.
 * It can be parcelled, with the Parcel constructor and writeToParcel using the same field order,
 * and toString dumps it between start and end marker lines for logging.
 */
package com.iqiyi.passportsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UserBindInfo implements Parcelable {

	/**
	 * Starts as the empty string rather than null, though a null written to a Parcel reads back as
	 * null.
	 */
	public String code = "";

	public String msg = "";

	public String privilegeContent;

	public String chooseContent;

	public String extraContent;

	public String bindType;

	public UserBindInfo() {

	}

	public UserBindInfo(Parcel in) {
		code = in.readString();
		msg = in.readString();
		privilegeContent = in.readString();
		chooseContent = in.readString();
		extraContent = in.readString();
		bindType = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Prints each value on its own line after a label, and a null field shows as the text "null".
	 * Some labels differ from the field names, for example privilegeContent is printed as
	 * privilege_content.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("UserBindInfo").append(" ").append("start").append("\n");
		sb.append("mCode").append(" ").append(code).append("\n");
		sb.append("mMsg").append(" ").append(msg).append("\n");
		sb.append("privilege_content").append(" ").append(privilegeContent).append("\n");
		sb.append("choose_content").append(" ").append(chooseContent).append("\n");
		sb.append("extra_content").append(" ").append(extraContent).append("\n");
		sb.append("bind_type").append(" ").append(bindType).append("\n");
		sb.append("UserBindInfo").append(" ").append("end").append("\n");
		return sb.toString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(code);
		dest.writeString(msg);
		dest.writeString(privilegeContent);
		dest.writeString(chooseContent);
		dest.writeString(extraContent);
		dest.writeString(bindType);
	}

	public static final Creator<UserBindInfo> CREATOR = new Creator<UserBindInfo>() {

		public UserBindInfo createFromParcel(Parcel source) {
			return new UserBindInfo(source);
		}

		public UserBindInfo[] newArray(int size) {
			return new UserBindInfo[size];
		}
	};
}
