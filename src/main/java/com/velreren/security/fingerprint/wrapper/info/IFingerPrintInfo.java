package com.velreren.security.fingerprint.wrapper.info;

import android.content.Context;

import com.velreren.security.fingerprint.constants.DfpServerUrlEnum;

/**
 * What the host app tells the fingerprint SDK about the device and the signed-in user
 * (FingerPrintConfig.defaultInfo; replaced once through FingerPrintDelegate.setFpConfig).
 */
public interface IFingerPrintInfo {
    String getDeviceId(Context context);

    String getIqid(Context context);

    String getOaid(Context context);

    String getUserId();

    String getAuthCookie();

    /** The sign server to use; null means DfpServerUrlEnum.DEFAULT. */
    DfpServerUrlEnum getServerUrl();
}
