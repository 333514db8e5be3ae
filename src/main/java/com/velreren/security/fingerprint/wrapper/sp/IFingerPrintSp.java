package com.velreren.security.fingerprint.wrapper.sp;

import android.content.Context;

/** Key-value storage of the SDK's cached values (SpStoreHolder.store). */
public interface IFingerPrintSp {
    String get(Context context, String key, String defaultValue);

    void set(Context context, String key, String value);

    /** Stores the value in the named preferences file. */
    void set(Context context, String key, String value, String spName);
}
