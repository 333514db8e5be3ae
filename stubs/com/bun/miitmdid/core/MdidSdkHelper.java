// Stand-in for the MSA device-identifier SDK (com.bun.miitmdid; no Maven registry serves it): the
// SDK entry point. Without the makers' identifier service the real SDK answers "device not
// supported" and never calls the listener; this stand-in does the same.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public final class MdidSdkHelper {
    /** The SDK's init code for a device without an identifier service. */
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    private MdidSdkHelper() {
    }

    public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
