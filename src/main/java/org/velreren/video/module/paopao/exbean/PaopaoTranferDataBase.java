/*
 * Base Parcelable that carries one Bundle of extras. Subclasses call super when writing, so the
 * Bundle always comes first in the Parcel, and a subclass reader must call super(parcel) before it
 * reads its own fields.
 */
package org.velreren.video.module.paopao.exbean;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class PaopaoTranferDataBase implements Parcelable {
    public Bundle extras;

    public PaopaoTranferDataBase() {
    }

    public PaopaoTranferDataBase(Parcel parcel) {
        extras = parcel.readBundle();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(extras);
    }

    public static final Creator<PaopaoTranferDataBase> CREATOR = new Creator<PaopaoTranferDataBase>() {
        @Override
        public PaopaoTranferDataBase createFromParcel(Parcel in) {
            return new PaopaoTranferDataBase(in);
        }

        @Override
        public PaopaoTranferDataBase[] newArray(int size) {
            return new PaopaoTranferDataBase[size];
        }
    };
}
