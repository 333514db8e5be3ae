/*
 * Bound service whose onBind hands out a raw Binder that dispatches on integer transaction codes.
 * Before dispatch, the caller's package name and signature are checked against two lists held in
 * SignChecker. Each list is loaded lazily when empty, and the allowAll flag bypasses both. Code 23
 * skips the list check but is served only when this app's own package matches the constant in
 * PackageNames. Codes 17, 18 and 22 answer synchronously in reply. Codes 19, 23 and 25 register a
 * wrapped caller callback with the shared TransactHandler and hand the work to it.
 */
package com.iqiyi.passportsdk.zalvofen.core;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Parcel;
import android.text.TextUtils;

import app.lite.ui.PassportUtils;
import app.authcheck.PassportHelper;
import app.zalvofen.PackageNames;
import zalvofen.session.TransactHandler;
import zalvofen.auth.SignChecker;
import app.ui.util.CommonUtils;

import androidx.collection.ArrayMap;

import java.util.LinkedHashMap;

public class ZalvofenService extends Service {

    // 联动接口版本号
    private static final int ZALVOFEN_SIGN_VERSION = 5;

    /**
     * Shared by every binder onBind returns. Callbacks are registered by codes 19, 23 and 25,
     * unregistered by 21, and all killed in onDestroy.
     */
    public TransactHandler zalvofenHandler = new TransactHandler();

    public ZalvofenService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A new anonymous Binder is created on each onBind call, but all of them share
        // zalvofenHandler.
        Binder binder = new Binder() {
            @Override
            public boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                PassportHelper.logFormat("onTransact:%s", code);
                final Context context = ZalvofenService.this;
                boolean inWrapperList;
                //检查认证包名
                if (SignChecker.allowAll) {
                    inWrapperList = true;
                } else {
                    ArrayMap<String, CallerInfo> authorizedCallers = SignChecker.authorizedCallers;
                    // The map is checked again after loading; if it is still empty, the caller
                    // fails this first list.
                    if (authorizedCallers.isEmpty()) {
                        PassportHelper.logPassport("SignChecker: ", "AUTHORIZED_CALLERS is empty, so load cache");
                        SignChecker.loadAuthorizedCallers();
                    }
                    if (authorizedCallers.isEmpty()) {
                        PassportHelper.logPassport("SignChecker: ", "checkCallerPackageSign:empty");
                        inWrapperList = false;
                    } else {
                        // An empty caller package name, or an empty signature for it, rejects the
                        // caller from this list.
                        String callerPackageName = PassportUtils.getCallerPackageName(context);
                        if (TextUtils.isEmpty(callerPackageName)) {
                            inWrapperList = false;
                        } else {
                            String callerPackageSign = SignChecker.getAppSignature(context, callerPackageName);
                            PassportHelper.logFormat("callerPackageName:%s callerPackageSign:%s",
                                    callerPackageName, callerPackageSign);
                            if (TextUtils.isEmpty(callerPackageSign)) {
                                inWrapperList = false;
                            } else {
                                CallerInfo info = authorizedCallers.get(callerPackageName);
                                // Example: a caller "com.a" with signature S passes only if the
                                // map holds "com.a" with apkSign S. A missing entry or a different
                                // signature fails.
                                if (info != null && callerPackageSign.equals(info.apkSign)) {
                                    inWrapperList = true;
                                } else {
                                    PassportHelper.logPassport("SignChecker: ", "callerPackageSign is not in iqiyi app");
                                    inWrapperList = false;
                                }
                            }
                        }
                    }
                }
                // The second list is consulted only when the first check failed.
                boolean inAuthList = false;
                if (!inWrapperList) {
                    //检查联动包名
                    if (SignChecker.allowAll) {
                        inAuthList = true;
                    } else {
                        LinkedHashMap<String, CallerInfo> authorizedLists = SignChecker.authorizedApps;
                        if (authorizedLists.isEmpty()) {
                            PassportHelper.logPassport("SignChecker: ", "AUTHORIZED_LISTS is empty, so load cache");
                            SignChecker.loadAuthorizedApps(null);
                        }
                        if (authorizedLists.isEmpty()) {
                            PassportHelper.logPassport("SignChecker: ", "checkAuthListSign:empty");
                        } else {
                            String callerPackageName = PassportUtils.getCallerPackageName(context);
                            if (!TextUtils.isEmpty(callerPackageName)) {
                                CallerInfo info = authorizedLists.get(callerPackageName);
                                // Entries with an empty apkSign never authorize. The caller's
                                // signature is computed only when the entry has one to compare
                                // against.
                                if (info != null && !CommonUtils.isEmpty(info.apkSign)) {
                                    String callerPackageSign = SignChecker.getAppSignature(context, callerPackageName);
                                    PassportHelper.logFormat("callerPackageName:%s callerPackageSign:%s",
                                            callerPackageName, callerPackageSign);
                                    if (info.apkSign.equals(callerPackageSign)) {
                                        inAuthList = true;
                                    } else {
                                        PassportHelper.logPassport("SignChecker: ", "callerPackageSign is not in app list");
                                    }
                                } else {
                                    PassportHelper.logPassport("SignChecker: ", "callerPackageSign is not in app list");
                                }
                            }
                        }
                    }
                }
                // Example: code 17 from a caller in neither list returns false here. Code 23
                // always passes this gate and meets its own check next.
                if (!inWrapperList && !inAuthList && code != 23) {
                    PassportHelper.logPassport("ZalvofenService", "not in authlist and white list and not game");
                    return false;
                }
                // Code 23 is served only when this service runs inside the app whose package
                // equals PackageNames.IQIYI_PACKAGE, whatever the caller is.
                if (code == 23 && !PackageNames.IQIYI_PACKAGE.equals(context.getPackageName())) {
                    return false;
                }
                switch (code) {
                    case 17: {
                        // zalvofen version
                        reply.writeInt(ZALVOFEN_SIGN_VERSION);
                        break;
                    }
                    case 18: {
                        // login state and encoded user name
                        long requestId = data.readBundle(ZalvofenObj.class.getClassLoader())
                                .getLong("KEY_ZALVOFEN_REQUEST_ID");
                        ZalvofenObj obj = new ZalvofenObj();
                        obj.isIqiyiLogin = PassportHelper.isLogin();
                        obj.iqiyiLoginName = PassportUtils.encodeWithKey(PassportUtils.getUserName(), requestId);
                        Bundle bundle = new Bundle();
                        bundle.putInt("KEY_ZALVOFEN_VERSION", ZALVOFEN_SIGN_VERSION);
                        bundle.putParcelable("KEY_ZALVOFEN_OBJ", obj);
                        reply.writeBundle(bundle);
                        break;
                    }
                    case 19: {
                        // register callback and request token
                        long requestId = data.readBundle(ZalvofenObj.class.getClassLoader())
                                .getLong("KEY_ZALVOFEN_REQUEST_ID");
                        // Read order must match how the caller wrote the parcel: the bundle first,
                        // then the callback binder.
                        IBinder callbackBinder = data.readStrongBinder();
                        // Wrapping makes the registered object forward every transaction to the
                        // caller's binder.
                        ZalvofenCallback callback = new ZalvofenCallback(callbackBinder);
                        zalvofenHandler.callbacks.register(callback);
                        // The request id goes to the handler as a boxed Long with what = 1.
                        // Nothing is written to reply here.
                        Message.obtain(zalvofenHandler, 1, Long.valueOf(requestId)).sendToTarget();
                        break;
                    }
                    case 21: {
                        // unregister callback
                        IBinder callbackBinder = data.readStrongBinder();
                        // A fresh wrapper around the same binder is what gets passed to
                        // unregister.
                        ZalvofenCallback callback = new ZalvofenCallback(callbackBinder);
                        zalvofenHandler.callbacks.unregister(callback);
                        break;
                    }
                    case 22: {
                        // user info
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("KEY_INFO_ISLOGIN", PassportHelper.isLogin());
                        bundle.putString("KEY_INFO_UID", PassportUtils.getUserId());
                        bundle.putString("KEY_INFO_UNAME", PassportUtils.getUserName());
                        bundle.putString("KEY_INFO_UICON", PassportUtils.getUserIcon());
                        reply.writeBundle(bundle);
                        break;
                    }
                    case 23: {
                        // game register sign
                        String callerPackageName = PassportUtils.getCallerPackageName(context);
                        // Code 23's parcel carries only the callback binder, with no bundle before
                        // it.
                        IBinder callbackBinder = data.readStrongBinder();
                        ZalvofenCallback callback = new ZalvofenCallback(callbackBinder);
                        zalvofenHandler.callbacks.register(callback);
                        // The caller's package name is handed to the handler as obj with what = 2.
                        Message.obtain(zalvofenHandler, 2, callerPackageName).sendToTarget();
                        break;
                    }
                    case 25: {
                        // compare caller agent type with local one
                        String callerAgentType = CommonUtils.getBundleString(
                                data.readBundle(ZalvofenObj.class.getClassLoader()), "KEY_CALL_APP_AGENTTYPE");
                        IBinder callbackBinder = data.readStrongBinder();
                        ZalvofenCallback callback = new ZalvofenCallback(callbackBinder);
                        zalvofenHandler.callbacks.register(callback);
                        String agentType = PassportHelper.getLocalStore().getAgentType();
                        // Passes true when the local agent type is empty or differs from the
                        // caller's. Example: local "x" with caller "x" gives false; an empty local
                        // value gives true for any caller.
                        zalvofenHandler.notifyAgentTypeResult(CommonUtils.isEmpty(agentType)
                                || !CommonUtils.isEqual(agentType, callerAgentType));
                        break;
                    }
                    default:
                        // Unrecognised codes return false after the caller has already passed the
                        // authorization checks.
                        return false;
                }
                return true;
            }
        };
        return binder;
    }

    @Override
    public void onDestroy() {
        // Kills the registry so its registered callbacks are released before the service stops.
        if (zalvofenHandler != null && zalvofenHandler.callbacks != null) {
            zalvofenHandler.callbacks.kill();
        }
        super.onDestroy();
    }
}
