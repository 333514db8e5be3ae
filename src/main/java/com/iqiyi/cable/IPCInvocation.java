/*
 * Describes one remote method call, naming the implementation class, method, arguments, parameter
 * types and an optional binder, and parcels it for transfer. Callers take instances from obtain,
 * which reuses an object from a synchronized pool of three before allocating a new one. They hand
 * instances back with recycle, which clears every field and the flags. Parameter types and the
 * binder are written only when present, and the reading constructor repeats the same tests in the
 * same order so both sides stay aligned.
 */
package com.iqiyi.cable;

import android.os.IBinder;
import android.os.Parcel;

import ipc.cable.BlobParcel;

import androidx.core.util.Pools;

/**
 * Implement parcel, transfer remote calling information
 */
public class IPCInvocation extends BlobParcel implements android.os.Parcelable {
    /**
     * Holds at most three idle instances; a release beyond that is not kept and the instance is
     * left to the garbage collector.
     */
    public static final Pools.Pool<IPCInvocation> pool = new Pools.SynchronizedPool<>(3);
    public static final Creator<IPCInvocation> CREATOR = new Creator<IPCInvocation>() {
        @Override
        public IPCInvocation createFromParcel(Parcel in) {
            return new IPCInvocation(in);
        }

        @Override
        public IPCInvocation[] newArray(int size) {
            return new IPCInvocation[size];
        }
    };
    public String implClassName;
    public String methodName;
    public Object[] arguments;
    public IBinder binder;
    public Class<?>[] parameterTypes;

    public IPCInvocation(Parcel in) {
        this.arguments = (Object[]) readMaybeBlob(in);
        this.implClassName = in.readString();
        this.methodName = in.readString();

        // Mirrors the writer: types follow only when at least one argument was sent, so a null or
        // empty argument array reads no types.
        boolean readParameterTypes = this.arguments != null && this.arguments.length > 0;
        if (readParameterTypes) {
            this.parameterTypes = (Class<?>[]) in.readSerializable();
        }
        // Bit 1 of flags is tested only after readMaybeBlob has run, matching the writer, which
        // sets the bit before its first write.
        boolean readBinder = (this.flags & 1) != 0;
        if (readBinder) {
            this.binder = in.readStrongBinder();
        }
    }

    /**
     * After recycle the instance can be handed out again by obtain, so the caller must not touch
     * it afterwards.
     */
    public void recycle() {
        this.flags = 0;
        this.implClassName = null;
        this.methodName = null;
        this.arguments = null;
        this.parameterTypes = null;
        this.binder = null;
        pool.release(this);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The bit has to be set before writeMaybeBlob, the first write. It is not cleared here;
        // only recycle resets flags.
        if (this.binder != null) {
            this.flags |= 1;
        }
        writeMaybeBlob(dest, this.arguments);

        dest.writeString(this.implClassName);
        dest.writeString(this.methodName);

        boolean writeParameterTypes = this.arguments != null && this.arguments.length > 0;
        if (writeParameterTypes) {
            dest.writeSerializable(this.parameterTypes);
        }
        boolean writeBinder = (this.flags & 1) != 0;
        if (writeBinder) {
            dest.writeStrongBinder(this.binder);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static IPCInvocation obtain(String implClassName, String methodName, Object[] arguments, Class<?>[] parameterTypes, IBinder binder) {
        IPCInvocation invocation = pool.acquire();
        if (invocation == null) {
            invocation = new IPCInvocation();
        }
        invocation.implClassName = implClassName;
        invocation.methodName = methodName;
        invocation.arguments = arguments;
        invocation.parameterTypes = parameterTypes;
        invocation.binder = binder;

        return invocation;
    }

    public IPCInvocation() {
    }


    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("IPCInvocation{mImplClassName='");
        sb.append(this.implClassName).append('\'').append(", mMethodName='");
        sb.append(this.methodName).append('\'').
                append('}');
        return sb.toString();
    }
}
