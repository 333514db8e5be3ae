/*
 * Stand-in for the verification-center (captcha) SDK, which no registry serves: it keeps what the
 * app set it up with; a check it is asked for shows no captcha page and reports nothing back
 * (the app's callback adapter takes no result), so the login page stays where it is.
 */
package com.iqiyi.qyverificationcenter;

import android.app.Application;
import android.content.Context;

import com.iqiyi.qyverificationcenter.bean.http.VerifiyConfig;
import com.iqiyi.qyverificationcenter.interfaces.VerifyCallBack;

public class QYVerificationCenter {
    public static Application application;
    public static String agentType, qyId, ptid, userId, dfp;
    public static boolean debug;
    public static VerifiyConfig lastConfig;

    public static void init(Application app, String agentType, String qyId, String ptid) {
        application = app;
        QYVerificationCenter.agentType = agentType;
        QYVerificationCenter.qyId = qyId;
        QYVerificationCenter.ptid = ptid;
    }

    public static void setIsDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void initData(Context context, String userId, String dfp) {
        QYVerificationCenter.userId = userId;
        QYVerificationCenter.dfp = dfp;
    }

    public static void verification(VerifiyConfig config, VerifyCallBack callback) {
        lastConfig = config;
    }
}
