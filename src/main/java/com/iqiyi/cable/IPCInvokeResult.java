/*
 * Wraps the return value of a remote call for parceling. The single result field is written and
 * read with BlobParcel's maybe-blob encoding, keeping the reading constructor and writeToParcel
 * symmetric. The no-argument constructor leaves result null until the caller sets it.
 */
package com.iqiyi.cable;

import android.os.Parcel;

import ipc.cable.BlobParcel;

/**
 * Result of invocation.
 */
public class IPCInvokeResult extends BlobParcel implements android.os.Parcelable {
    public static final Creator<IPCInvokeResult> resultCreator = new Creator<IPCInvokeResult>() {
        @Override
        public IPCInvokeResult createFromParcel(Parcel in) {
            return new IPCInvokeResult(in);
        }

        @Override
        public IPCInvokeResult[] newArray(int size) {
            return new IPCInvokeResult[size];
        }
    };
    public Object result;

    public IPCInvokeResult(Parcel in) {
        result = readMaybeBlob(in);
    }

    public IPCInvokeResult() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeMaybeBlob(dest, this.result);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
