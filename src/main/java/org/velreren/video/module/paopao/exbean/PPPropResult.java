/*
 * Carries the outcome of a prop request across a Parcel: a result code and message around a
 * PPSendPropEntity. The writer and the Parcel constructor both use the order code, prop, message.
 * The prop goes through writeParcelable, so a null prop comes back as null.
 */
package org.velreren.video.module.paopao.exbean;

import android.os.Parcel;
import android.os.Parcelable;

public class PPPropResult implements Parcelable {
    public String resultCode;
    public PPSendPropEntity prop;
    public String resultMsg;

    public PPPropResult(Parcel in) {
        this.resultCode = in.readString();
        // The class loader of PPSendPropEntity lets the Parcel find that class and its CREATOR by
        // name.
        this.prop = in.readParcelable(PPSendPropEntity.class.getClassLoader());
        this.resultMsg = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(resultCode);
        dest.writeParcelable(prop, flags);
        dest.writeString(resultMsg);
    }

    public static final Creator<PPPropResult> CREATOR = new Creator<PPPropResult>() {
        @Override
        public PPPropResult createFromParcel(Parcel in) {
            return new PPPropResult(in);
        }

        @Override
        public PPPropResult[] newArray(int size) {
            return new PPPropResult[size];
        }
    };
}
