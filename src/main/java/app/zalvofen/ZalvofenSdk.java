/*
 * Logs this app in through an authorized partner app, either by a bound service or by launching a
 * partner activity. silentLogin picks, in map iteration order, the first authorized partner whose
 * service resolves and whose version qualifies, and stores its package in PassportConfig. It then
 * calls fetchZalvofenInfo, which binds that service, asks its protocol version and passes the
 * login-state bundle to LoginInfoCallback. The stored package is shared state: bindZalvofenService
 * and startIqiyiLoginActivity read it, so they depend on it being set beforehand.
 */
package app.zalvofen;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.iqiyi.passportsdk.zalvofen.core.CallerInfo;
import com.iqiyi.passportsdk.zalvofen.core.ZalvofenCallback;
import com.iqiyi.passportsdk.zalvofen.core.ZalvofenObj;

import app.debuglog.DebugLog;
import app.exception.ExceptionReporter;
import app.authcheck.PassportHelper;
import app.message.delivery.PingbackManager;
import app.lite.ui.PassportUtils;
import app.passport.util.ResponseListener;
import app.common.text.util.BundleFactory;
import app.common.util.TextUtil;
import zalvofen.auth.SignChecker;
import zalvofen.callback.BundleCallback;
import passport.login.PassportConfig;
import app.util5.StringUtils;

import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.Map;

public class ZalvofenSdk {

    /**
     *  获取爱奇艺用户信息
     */
    public static void silentLogin(Activity activity, boolean checkLogoutCount, ResponseListener<String> listener) {
        // A null activity is rejected with an exception rather than a listener failure.
        if (activity == null) {
            throw new RuntimeException("法务要求静默要有UI，ZalvofenSdk.silentLogin()默认不能使用，请使用InterflowActivity.silentLogin(activity)");
        }
        //已经登录了
        if (PassportHelper.isLoggedIn()) {
            if (listener != null) {
                listener.onFailed("already login");
            }
            return;
        }

        // found separates a match from the no-match and exception cases. Both of those reset the
        // shared app package to an empty value, so a package left from an earlier call is never
        // reused.
        boolean found = false;
        try {
            // Takes the first authorized entry, in map iteration order, whose zalvofen service
            // resolves and whose version check passes. That package becomes the shared app package
            // used later by binding and launching.
            Map<String, CallerInfo> allAppsMap = SignChecker.authorizedApps;
            for (Map.Entry<String, CallerInfo> entry : allAppsMap.entrySet()) {
                CallerInfo callerInfo = entry.getValue();
                if (callerInfo != null && isZalvofenServiceAvailable(activity, callerInfo.pkgName) && isVersionCompatible(activity, callerInfo.pkgName)) {
                    PassportConfig.getInstance().setAppPackage( callerInfo.pkgName);
                    found = true;
                    break;
                }
            }
        } catch (ConcurrentModificationException e) {
            // The exception is reported, and found stays false, because the break only follows a
            // successful match.
            ExceptionReporter.reportException((e));
            PassportConfig.getInstance().setAppPackage("");
        }
        // 没有可用的互通应用
        if (!found) {
            PassportConfig.getInstance().setAppPackage("");
        }

        // Without a stored partner package the listener gets a "not support" failure and nothing
        // is bound.
        if (StringUtils.isEmpty(PassportConfig.getInstance().getAppPackage())) {
            String packageName = PassportConfig.getInstance().getAppPackage();
            String message = BundleFactory.buildString(new StringBuilder(), packageName, " not support");
            if (listener != null) {
                listener.onFailed(message);
            }
        } else {
            // With checkLogoutCount, a stored ACTIVE_LOGOUT_COUNT above zero blocks silent login.
            // A count of 1 fails with the logout message, while 0, which is also the default when
            // unset, continues to fetchZalvofenInfo.
            if (checkLogoutCount) {
                int count = PassportHelper.getIntSetting("ACTIVE_LOGOUT_COUNT", 0, "com.iqiyi.passportsdk.SharedPreferences");
                if (count > 0) {
                    if (listener != null) {
                        listener.onFailed("user logout > 0, so not silentLogin");
                    }
                    return;
                }
            }
            // The listener is wrapped in LoginInfoCallback, which receives the partner's login
            // state once the service replies.
            fetchZalvofenInfo(new LoginInfoCallback(activity, listener));
        }
    }

    /**
     *  @return 包名是否为爱奇艺，或已安装版本不低于授权配置中的最低版本
     */
    public static boolean isVersionCompatible(Context context, String packageName) {
        // The package equal to PackageNames.IQIYI_PACKAGE passes without any installed-version
        // lookup.
        if (PackageNames.IQIYI_PACKAGE.equals(packageName)) {
            return true;
        }
        if (PingbackManager.isEmptyOrNull(packageName)) {
            return false;
        }
        PackageManager manager = context.getPackageManager();
        try {
            // Any other package needs to be installed, with a non-blank versionName and an
            // authorized entry. An empty name per PingbackManager.isEmptyOrNull, a package that
            // isn't installed, a blank version or a missing entry all end in false.
            PackageInfo packageInfo = manager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            if (packageInfo != null) {
                if (TextUtil.isBlank(packageInfo.versionName)) {
                    return false;
                }
                // The entry is looked up by the same package name, so a package absent from
                // SignChecker.authorizedApps fails even when installed.
                CallerInfo authAppInfo = SignChecker.authorizedApps.get(packageName);
                if (authAppInfo != null) {
                    // The installed version name is compared with the authorized entry.s miniVersion. A
                    // result of 0 or more passes.
                    if (StringUtils.compareVersions(packageInfo.versionName, authAppInfo.miniVersion) >= 0) {
                        return true;
                    }
                    return false;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            DebugLog.infoObject("ZalvofenSdk: ", e);
        }

        return false;
    }

    /**
     *  包名安装并服务可用
     */
    public static boolean isZalvofenServiceAvailable(Context context, String packageName) {

        // Checks run cheapest first: blank name, own package, SignChecker authorization, and only
        // then a PackageManager query.
        if (TextUtil.isBlank(packageName)) {
            return false;
        }
        // This app is never chosen as its own zalvofen partner.
        if (packageName.equals(context.getPackageName())) {
            PassportHelper.logPassport("ZalvofenSdk: ", "is self package ,so return false");
            return false;
        }
        if (!SignChecker.isAuthorized(context, packageName)) {
            PassportHelper.logPassport("ZalvofenSdk: ",
                    BundleFactory.concat(packageName, " package is not release sign ,so return false"));
            return false;
        }
        // This intent names the same action and component as createZalvofenServiceIntent, so a
        // true result means the service that bindZalvofenService binds can be resolved.
        Intent intent = new Intent("iqiyi.intent.action.passport.ZalvofenService");
        intent.setPackage(packageName);
        intent.setClassName(packageName, "com.iqiyi.passportsdk.zalvofen.core.ZalvofenService");
        List<ResolveInfo> list = context.getPackageManager().queryIntentServices(intent, PackageManager.GET_RESOLVED_FILTER);
        // Availability means at least one resolved service; a null or empty list gives false.
        boolean isIntentExist = (list != null && list.size() > 0);
        if (!isIntentExist) {
            PassportHelper.logPassport("ZalvofenSdk: ", "getZalvofenServiceIntent is not match ,so return false");
        }
        return isIntentExist;
    }


    /**
     * 跳转到爱奇艺的互通中转页面，结果通过 onActivityResult 返回
     */
    public static boolean startIqiyiLoginActivity(Activity activity, long requestId, boolean needCheckIqiyiAuth) {
        // Uses the partner package stored in PassportConfig. If SignChecker.isAuthorized rejects
        // it, nothing is launched and false is returned.
        if (!SignChecker.isAuthorized(activity, PassportConfig.getInstance().getAppPackage())) {
            PassportHelper.logPassport("ZalvofenSdk: ", "startIqiyiLoginActivity > checkIqiyiSign failed");
            return false;
        }
        Intent intent = new Intent();
        intent.setPackage(PassportConfig.getInstance().getAppPackage());
        intent.setClassName(PassportConfig.getInstance().getAppPackage(), "org.velreren.android.video.ui.account.zalvofen.ZalvofenTransferActivity");
        // The extras give the partner protocol version 5, this app's package and the launching
        // activity class, the caller's request id and agent type, and whether it must check auth.
        intent.putExtra("EXTRA_ZALVOFEN_VERSION", 5);
        intent.putExtra("EXTRA_ZALVOFEN_PACKAGE", activity.getPackageName());
        intent.putExtra("EXTRA_ZALVOFEN_REQUEST_ID", requestId);
        intent.putExtra("EXTRA_ZALVOFEN_ENTRY", activity.getComponentName().getClassName());
        intent.putExtra("EXTRA_ZALVOFEN_AGENTTYPE", PassportHelper.getLocalStore().getAgentType());
        intent.putExtra("KEY_NEED_CHECK_IQIYI_AUTH", needCheckIqiyiAuth);
        // Request code 11 identifies this launch when the result comes back to the activity's
        // onActivityResult.
        activity.startActivityForResult(intent, 11);
        return true;
    }


    /**
     *  @return 绑定爱奇艺服务是否成功
     */
    public static boolean bindZalvofenService(ServiceConnection conn) {
        // Without a stored partner package there is nothing to bind, so false is returned and the
        // connection is never used.
        if (StringUtils.isEmpty(PassportConfig.getInstance().getAppPackage())) {
            return false;
        }
        boolean isOk = false;
        try {
            Intent intent = createZalvofenServiceIntent(PassportConfig.getInstance().getAppPackage());
            try {
                // The service is started before binding. A failure here is only reported, and
                // binding is still attempted.
                PassportHelper.getAppContext().startService(intent);
            } catch (IllegalArgumentException | IllegalStateException | SecurityException e) {
                ExceptionReporter.reportException(e);
            }
            // BIND_AUTO_CREATE creates the service if it isn't running. A false result, or an
            // exception caught below, leaves isOk false, and callers then report failure
            // themselves.
            isOk = PassportHelper.getAppContext().bindService(intent, conn, Context.BIND_AUTO_CREATE);
            if (!isOk) {
                PassportHelper.logPassport("ZalvofenSdk: ", "getIqiyiLoginInfo: bindZalvofenService failed-> unbind");
            }
        } catch (IllegalArgumentException | IllegalStateException | SecurityException e) {
            PassportHelper.logPassport("ZalvofenSdk: ", "bindZalvofenService exception");
            ExceptionReporter.reportThrowableWithTag("ZalvofenSdk: ", e);
        }
        return isOk;
    }

    /**
     * Builds an explicit service intent from the action plus package and class, so only the named
     * ZalvofenService in that package can receive it.
     */
    public static Intent createZalvofenServiceIntent(String packageName) {
        final Intent intent = new Intent("iqiyi.intent.action.passport.ZalvofenService");
        intent.setPackage(packageName);
        intent.setClassName(packageName, "com.iqiyi.passportsdk.zalvofen.core.ZalvofenService");
        return intent;
    }

    /**
     * Binds the partner service, asks for its zalvofen version, then requests login state by the
     * protocol matching that version. The outcome is reported through bundleCallback.
     */
    public static void fetchZalvofenInfo(final BundleCallback bundleCallback) {

        // The connection drives the whole exchange. Its paths end in onResult, onFailed, or, for
        // version 5 and above, a hand-off to ZalvofenCallback.
        ServiceConnection conn = new ServiceConnection() {
            // onFailed is called in finally, so bundleCallback hears of the failure even when
            // unbindService throws.
            public final void unbindAndFail() {
                try {
                    PassportHelper.getAppContext().unbindService(this);
                } catch (IllegalArgumentException | IllegalStateException | SecurityException e){
                    ExceptionReporter.reportThrowableWithTag("ZalvofenSdk: ", e);
                } finally {
                    bundleCallback.onFailed();
                }
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int iqiyiZalvofenVersion = 0;
                try {
                    // Transaction 17 asks for the partner's zalvofen version. A false or throwing
                    // call leaves it at 0.
                    boolean result = service.transact(17, data, reply, 0);
                    PassportHelper.logPassport("ZalvofenSdk: ", "getIqiyiZalvofenVersion result is " + result);
                    if (result) {
                        iqiyiZalvofenVersion = reply.readInt();
                    }
                } catch (RemoteException e) {
                    ExceptionReporter.reportThrowableWithTag("ZalvofenSdk: ", e);
                } finally {
                    data.recycle();
                    reply.recycle();
                }

                // Versions route as follows: below 1 fails, 1 and 2 use transaction 18, 3 and 4
                // use transaction 22, and 5 and above use transaction 25 with a callback binder.
                // For example, version 4 skips the async branch and, not being below 3, takes
                // transaction 22.
                if (iqiyiZalvofenVersion < 1) {
                    PassportHelper.logPassport("ZalvofenSdk: ", "iqiyiZalvofenVersion < 1, so failed");
                    unbindAndFail();
                    return;
                }

                Parcel userInfoData = Parcel.obtain();
                // For version 5 and above the reply comes back asynchronously through the
                // ZalvofenCallback binder, so no reply parcel is passed.
                if (iqiyiZalvofenVersion >= 5) {
                    // The caller's agent type is sent to the partner in the request bundle.
                    Bundle bundle = new Bundle();
                    bundle.putString("KEY_CALL_APP_AGENTTYPE", PassportHelper.getLocalStore().getAgentType());
                    userInfoData.writeBundle(bundle);

                    ZalvofenCallback callback = new ZalvofenCallback(this, service);
                    callback.setUserInfoWithIqiyiAuthCallback(bundleCallback);
                    userInfoData.writeStrongBinder(callback);
                    try {
                        // Only a failed dispatch fails here. On success, completion is left to
                        // ZalvofenCallback, which holds this connection and the service.
                        if (!service.transact(25, userInfoData, null, 0)) {
                            PassportHelper.logPassport("ZalvofenSdk: ", "transact failed, so return");
                            unbindAndFail();
                        }
                    } catch (RemoteException e) {
                        ExceptionReporter.reportException(e);
                        unbindAndFail();
                    } finally {
                        userInfoData.recycle();
                    }
                    // Returning here keeps the version-5 path out of the legacy code, even after a
                    // failed transaction.
                    return;
                }

                //爱奇艺互通版本低于5时的流程
                userInfoData.recycle();
                // The legacy protocols reply synchronously in legacyReply, so the reply is read
                // before the finally block recycles these parcels.
                Parcel legacyData = Parcel.obtain();
                Parcel legacyReply = Parcel.obtain();
                // bundle stays null until a reply has been parsed. The catch below uses it to tell
                // whether a result was already handed over.
                Bundle bundle = null;
                try {
                    //For encryption
                    long requestId = PassportUtils.randomLong();

                    // Versions 1 and 2 send a random request id, and the returned login name is
                    // passed through PassportUtils.decryptAes with that same id.
                    if (iqiyiZalvofenVersion < 3) {
                        Bundle bundle2 = new Bundle();
                        bundle2.putLong("KEY_ZALVOFEN_REQUEST_ID", requestId);
                        legacyData.writeBundle(bundle2);

                        if (service.transact(18, legacyData, legacyReply, 0)) {
                            // This class loader is needed so the bundle can unparcel the
                            // ZalvofenObj.
                            Bundle replyBundle = legacyReply.readBundle(ZalvofenObj.class.getClassLoader());
                            ZalvofenObj zalvofenObj = null;
                            if (replyBundle != null) {
                                zalvofenObj = replyBundle.getParcelable("KEY_ZALVOFEN_OBJ");
                            }

                            // Only the login flag and the decoded name are copied, the flag under
                            // KEY_INFO_ISLOGIN, which LoginInfoCallback reads. A missing reply or
                            // object leaves bundle null.
                            if (zalvofenObj != null) {
                                Bundle bundle3 = new Bundle();
                                bundle3.putBoolean("KEY_INFO_ISLOGIN", zalvofenObj.isIqiyiLogin);

                                String uname = PassportUtils.decryptAes(zalvofenObj.iqiyiLoginName, requestId);
                                bundle3.putString("KEY_INFO_UNAME", uname);

                                bundle = bundle3;
                            }
                        }
                    } else {
                        // Versions 3 and 4 send an empty request and take the reply bundle as it
                        // is, read with ZalvofenObj's class loader.
                        if (service.transact(22, legacyData, legacyReply, 0)) {
                            bundle = legacyReply.readBundle(ZalvofenObj.class.getClassLoader());
                        }
                    }

                    // On success the connection is unbound without calling onFailed. With no
                    // usable reply, unbindAndFail unbinds and reports failure.
                    if (bundle != null) {
                        bundleCallback.onResult(bundle);
                        PassportHelper.getAppContext().unbindService(this);
                    } else {
                        unbindAndFail();
                    }
                } catch (RemoteException |
                        IllegalArgumentException | IllegalStateException | SecurityException e) {
                    ExceptionReporter.reportThrowableWithTag("ZalvofenSdk: ", e);
                    // If bundle is already set, the result has been handed over, so an exception
                    // (for instance from unbindService) does not also report failure.
                    if (bundle == null) {
                        unbindAndFail();
                    }
                } finally {
                    legacyData.recycle();
                    legacyReply.recycle();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // A dropped connection unbinds and reports failure to bundleCallback.
                unbindAndFail();
            }
        };

        // If binding fails, no ServiceConnection method runs, so failure is reported directly
        // here.
        if (!bindZalvofenService(conn)) {
            PassportHelper.logPassport("ZalvofenSdk: ", "bindZalvofenService: unbind so failed");
            bundleCallback.onFailed();
        }
    }

    /**
     * True only when this app's own package name equals PackageNames.IQIYI_PACKAGE, the same name
     * that isVersionCompatible passes without a check.
     */
    public static boolean isSelfPackage(Context context) {
        String packageName = context.getPackageName();
        return PackageNames.IQIYI_PACKAGE.equals(packageName);
    }

}
