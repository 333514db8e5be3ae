/*
 * Carries a module's result back across processes as either a Parcelable or a Serializable. The
 * stream is an int flag, then the Parcelable's class name and data only when the flag is 1, and
 * last the serializable, which is written even when null.
 */
package org.velreren.video.module.icommunication.ipc;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.velreren.video.module.utils.LogUtils;

public class IPCResponse<T extends Parcelable, V extends Serializable> implements Parcelable {
    public T parcelable;
    public V serializable;
    /**
     * True only when parcelable is the payload, and setSerializable clears it.
     */
    public boolean isParcelable = false;

    public static final Parcelable.Creator<IPCResponse> CREATOR = new
            Parcelable.Creator<IPCResponse>() {
                @Override
                public IPCResponse createFromParcel(Parcel source) {
                    return new IPCResponse(source);
                }

                @Override
                public IPCResponse[] newArray(int size) {
                    return new IPCResponse[size];
                }
            };

    public IPCResponse(Parcel in) {
        // A flag of 1 means a class name and a Parcelable follow. A class that cannot be found
        // leaves parcelable null and is only logged.
        isParcelable = in.readInt() == 1 ? true : false;

        if (isParcelable) {
            String className = in.readString();
            try {
                parcelable = in.readParcelable(Class.forName(className, false, IPCResponse.class.getClassLoader()).getClassLoader());

            } catch (ClassNotFoundException e) {
                LogUtils.e("ModuleManager", "error=", e);
            }
        }
        serializable = (V) in.readSerializable();
    }

    public IPCResponse() {

    }

    public void setSerializable(V serializable) {
        isParcelable = false;
        this.serializable = serializable;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag is 1 only when isParcelable is set and parcelable is non-null. A set flag with
        // no object is therefore sent as 0, and the reader skips the Parcelable section.
        dest.writeInt(isParcelable && parcelable != null ? 1 : 0);

        if (isParcelable && parcelable != null) {
            dest.writeString(parcelable.getClass().getName());
            dest.writeParcelable(parcelable, flags);
        }

        dest.writeSerializable(serializable);
    }
}
