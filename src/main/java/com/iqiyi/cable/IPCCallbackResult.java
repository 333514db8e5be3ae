/*
 * Carries a callback outcome (result code, payload and message) across processes as a Parcelable,
 * and sends the payload through BlobParcel's maybe-blob encoding.
 */
package com.iqiyi.cable;

import android.os.Parcel;

import ipc.cable.BlobParcel;

/**
 * Call back.
 */
public class IPCCallbackResult extends BlobParcel implements android.os.Parcelable {
    public static final Creator<IPCCallbackResult> CREATOR = new Creator<IPCCallbackResult>() {
        @Override
        public IPCCallbackResult createFromParcel(Parcel in) {
            return new IPCCallbackResult(in);
        }

        @Override
        public IPCCallbackResult[] newArray(int size) {
            return new IPCCallbackResult[size];
        }
    };
    public final Object data;
    public final String message;
    public final int resultCode;

    public IPCCallbackResult(int resultCode, Object data, String message) {
        this.resultCode = resultCode;
        this.data = data;
        this.message = message;
    }

    /**
     * Fields are read in the same order writeToParcel writes them: payload first, then the code,
     * then the message. Changing one side without the other misaligns every later field.
     */
    public IPCCallbackResult(Parcel in) {
        this.data = readMaybeBlob(in);
        this.resultCode = in.readInt();
        this.message = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeMaybeBlob(dest, this.data);
        dest.writeInt(this.resultCode);
        dest.writeString(this.message);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
