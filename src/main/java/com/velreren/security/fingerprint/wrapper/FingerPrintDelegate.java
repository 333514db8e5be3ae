/*
 * Copies a caller-supplied FpConfigure into static holders that the fingerprint code reads: the
 * application context, a preference store, a debug logger, an asynchronous poster, and device info
 * with the server to contact. One shared instance is exposed through getInstance, and setFpConfig
 * is its single entry point. A null config part leaves that holder's current value in place, and
 * device info is taken only on the first call that supplies it.
 */
package com.velreren.security.fingerprint.wrapper;

import android.content.Context;

import androidx.annotation.Keep;

import com.velreren.security.fingerprint.constants.DfpServerUrlEnum;
import com.velreren.security.fingerprint.wrapper.info.IFingerPrintInfo;
import com.velreren.security.fingerprint.wrapper.log.FpDebugLog;
import com.velreren.security.fingerprint.wrapper.log.IFingerPrintDebugLog;
import com.velreren.security.fingerprint.wrapper.schedule.IFingerPrintAsyncPost;
import com.velreren.security.fingerprint.wrapper.sp.IFingerPrintSp;

import fingerprint.app.FingerprintApplication;
import fingerprint.server.DfpServerUrl;
import fingerprint.config.FingerPrintConfig;
import fingerprint.schedule.AsyncPosterHolder;
import fingerprint.storage2.SpStoreHolder;

@Keep
public class FingerPrintDelegate {
    public static final FingerPrintDelegate ourInstance = new FingerPrintDelegate();

    public static FingerPrintDelegate getInstance() {
        return ourInstance;
    }

    public void setFpConfig(Context context, FpConfigure config) {
        // Keeps the application context rather than the passed one, so the static field does not
        // hold on to an Activity; this runs even when config is null.
        FingerprintApplication.appContext = context.getApplicationContext();
        if (config != null) {
            IFingerPrintSp sp = config.getFingerPrintSp();
            if (sp != null) {
                SpStoreHolder.store = sp;
            }
            IFingerPrintDebugLog log = config.getFingerPrintLog();
            FpDebugLog.setFpLog(log);
            IFingerPrintAsyncPost poster = config.getAsyncPost();
            if (poster != null) {
                AsyncPosterHolder.poster = poster;
            }
            IFingerPrintInfo info = config.getDeviceInfo();
            if(info != null) {
                // the device info may only be applied once
                if(FingerPrintConfig.debug) {
                    FpDebugLog.log("请勿多次初始化");
                } else {
                    // FingerPrintConfig.debug doubles as the applied-once marker: once it is set,
                    // later infos are only logged and never applied.
                    FingerPrintConfig.debug = true;
                    DfpServerUrlEnum serverUrlEnum = DfpServerUrlEnum.DEFAULT;
                    // Uses the info's own server when it names one, otherwise
                    // DfpServerUrlEnum.DEFAULT.
                    DfpServerUrl.currentServer = info.getServerUrl() != null? info.getServerUrl():serverUrlEnum;
                    FingerPrintConfig.defaultInfo = info;
                }
            }
        }
    }
}
