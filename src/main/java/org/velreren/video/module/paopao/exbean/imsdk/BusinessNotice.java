/*
 * A message that adds a single noticeContent string to the CommonMessage base fields and can be
 * passed through a Parcel.
 */
package org.velreren.video.module.paopao.exbean.imsdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class BusinessNotice extends CommonMessage implements Serializable, Parcelable {
    public String noticeContent;


    public BusinessNotice(Parcel source) {
        // The base fields are read first and noticeContent last. This mirrors writeToParcel, which
        // writes the base fields before the string.
        super(source);
        this.noticeContent = source.readString();
    }

    public static final Creator<BusinessNotice> CREATOR = new Creator<BusinessNotice>() {
        @Override
        public BusinessNotice createFromParcel(Parcel in) {
            return new BusinessNotice(in);
        }

        @Override
        public BusinessNotice[] newArray(int size) {
            return new BusinessNotice[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.noticeContent);
    }
}
