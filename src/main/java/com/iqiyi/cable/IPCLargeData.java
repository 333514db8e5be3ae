/*
 * Carries one value of any type Parcel.writeValue accepts, always sent as a blob. writeToParcel
 * serializes the value into a scratch Parcel, passes that parcel to writeBlob and then recycles
 * it. The reading constructor gets the value back from readBlob and casts it to T without a check,
 * so a wrong T fails only where the value is used.
 */
package com.iqiyi.cable;

import android.os.Parcel;

import ipc.cable.BlobParcel;

/**
 * Transfer large data, data would be stored in binary after serialize by android parcelable mechanism.
 */
public class IPCLargeData<T> extends BlobParcel implements android.os.Parcelable {
    public static final Creator<IPCLargeData> CREATOR = new Creator<IPCLargeData>() {
        @Override
        public IPCLargeData createFromParcel(Parcel in) {
            return new IPCLargeData(in);
        }

        @Override
        public IPCLargeData[] newArray(int size) {
            return new IPCLargeData[size];
        }
    };
    public T value;

    public IPCLargeData(Parcel in) {
        this.value = (T) readBlob(in);
    }

    public IPCLargeData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Parcel parcel = Parcel.obtain();
        parcel.writeValue(value);
        writeBlob(dest, parcel);
        parcel.recycle();
    }
}
