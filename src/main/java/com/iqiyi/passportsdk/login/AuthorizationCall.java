/*
 * Carries one authorization step's data across Android Parcel boundaries: a numeric type, token,
 * phone, area code, auth code, extra text and a verified flag. The Parcel constructor and
 * writeToParcel must keep the same field order, with areaCode before authCode even though the
 * fields are declared the other way, or values come back in the wrong fields.
 */
package com.iqiyi.passportsdk.login;

import android.os.Parcel;
import android.os.Parcelable;

public class AuthorizationCall implements Parcelable {
    public int type;
    public String token;
    public String phone;
    public String authCode;
    public String extra;
    public boolean verified;
    public String areaCode;

    public AuthorizationCall() {
    }

    public AuthorizationCall(Parcel in) {
        type = in.readInt();
        token = in.readString();
        phone = in.readString();
        areaCode = in.readString();
        authCode = in.readString();
        extra = in.readString();
        // The flag travels as an int: 1 reads back as true, and any other value reads as false.
        verified = in.readInt() == 1;
    }

    public static final Creator<AuthorizationCall> CREATOR = new Creator<AuthorizationCall>() {
        @Override
        public AuthorizationCall createFromParcel(Parcel in) {
            return new AuthorizationCall(in);
        }

        @Override
        public AuthorizationCall[] newArray(int size) {
            return new AuthorizationCall[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(token);
        dest.writeString(phone);
        dest.writeString(areaCode);
        dest.writeString(authCode);
        dest.writeString(extra);
        dest.writeInt(verified ? 1 : 0);
    }
}
