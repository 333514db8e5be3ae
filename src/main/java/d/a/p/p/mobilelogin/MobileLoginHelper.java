/*
 * Decides whether one-tap operator login can be offered, prefetches the phone number through the
 * operator SDKs, and routes the user to the one-tap or SMS page. isMobileLoginAvailable runs
 * settings, network and device checks and records the SIM operator (1, 2 or 3) in LoginState;
 * prefetchPhone and fetchPhoneNumber read it back. prefetchPhone races background SDK work against
 * a delayed PrefetchFailRunnable. CommonPrefetchCallback cancels that runnable when a result
 * arrives in time and stores the phone, token and expiry. The prefetchOver flag plus a saved
 * timestamp let isPrefetchValid reuse a prefetch.
 */
package d.a.p.p.mobilelogin;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;

import com.iqiyi.beat.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Objects;

import org.json.JSONObject;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import org.velreren.video.module.icommunication.Callback;

import app.common.net.NetworkUtils;
import app.authcheck.PassportHelper;
import passport.module.PassportUserState;
import app.passport.json.JsonUtils;
import zalvofen.client.ActionHandler;
import agent.response.LoginState;
import app.lite.ui.PassportUtils;
import framework.core.android.ui.account.page.ExceptionUtils;
import app.passport.lite.ui.LiteMobileLoginFragment;
import passport.login.PassportConfig;
import app.util5.StringUtils;
import passport.pingback.PassportStatistics;
import passport.pingback.SwitchLoginHelper;
import passport.lite.ui.LiteBaseUI;
import passport.lite.ui.SmsLoginFragment;
import framework.core.android.ui.account.page.ExceptionUtils;
import app.jobs.ThreadUtils2;

/**
 * 运营商手机号一键登录预取号辅助类
 */
public class MobileLoginHelper {
    
    /**
     * True after a prefetch returned a non-empty phone. It is set only through setPrefetchOver and
     * is the first thing isPrefetchValid checks. The flag lives in memory, while its timestamp is
     * persisted in settings.
     */
    public static boolean prefetchOver;

    /**
     * 在主线程回调失败
     */
    public static void postFailCallback(Callback callback) {
        // A null callback is dropped silently. Otherwise onFail(null) is posted to mainHandler
        // rather than called on the current thread.
        if (callback != null) {
            FailCallbackRunnable runnable = new FailCallbackRunnable(callback);
            StringUtils.mainHandler.post(runnable);
        }
    }

    /**
     * 预取号是否过期
     */
    public static boolean isPrefetchExpired() {
        // This is the timestamp saved by setPrefetchOver(true). When none was saved it is 0, which
        // makes interval the whole current time and so counts as expired.
        long time = PassportHelper.getLongSetting("IS_PREFETCH_MOBILE_PHONE_OVER",
                0L, "com.iqiyi.passportsdk.SharedPreferences");
        long interval = System.currentTimeMillis() - time;
        LoginState loginState = LoginState.Holder.INSTANCE;
        boolean overTime = true;
        // Operator 1 uses a fixed 24-hour window. Operators 2 and 3 use 75% of the SDK-reported
        // expiry seconds, e.g. expires 3600 gives 3600*1000*0.75 = 2,700,000 ms, which is 45
        // minutes. Any other operator leaves overTime true.
        if (loginState.simOperator == 1) {
            if (interval <= 24 * 60 * 60 * 1000L) {
                overTime = false;
            }
        } else if (loginState.simOperator == 2) {
            // clearPrefetch zeroes these expiry values, so after a clear the window is 0 ms and
            // any positive interval counts as expired.
            int expires = PassportConfig.Holder.INSTANCE.unicomExpires;
            if (interval <= expires * 1000 * 0.75f) {
                overTime = false;
            }
        } else if (loginState.simOperator == 3) {
            int expires = PassportConfig.Holder.INSTANCE.telecomExpires;
            if (interval <= expires * 1000 * 0.75f) {
                overTime = false;
            }
        }
        // Expiry also clears the cached prefetch, so this check has a side effect as well as a
        // result.
        if (overTime) {
            clearPrefetch();
        }
        return overTime;
    }

    public static void clearPrefetch() {
        // Resets the in-memory flag, both expiry values and the access token. The saved timestamp
        // and LoginState's stored phone are left unchanged.
        setPrefetchOver(false);
        PassportConfig config = PassportConfig.Holder.INSTANCE;
        config.unicomExpires = 0;
        config.telecomExpires = 0;
        config.authCookie = null;
    }

    public static void navigateAfterPrefetch(boolean isAuto, LiteAccountActivity activity, LiteBaseUI helper) {
        // When isAuto is true, the one-tap fragment opens. When it is false, the SMS page is shown
        // unless helper is already that page. Loading is dismissed in every case by the final
        // line. A null helper throws NullPointerException after the page is shown, so callers must
        // pass one.
        if (isAuto) {
            PassportHelper.hideKeyboard(activity);
            LiteMobileLoginFragment.launch(activity);
            Objects.requireNonNull(helper);
        } else {
            // 预取号失败
            if (!(helper instanceof SmsLoginFragment)) {
                activity.dismissLoading();
                SmsLoginFragment.showWithoutArguments(activity);
                Objects.requireNonNull(helper);
            }
        }
        activity.dismissLoading();
    }

    /**
     * 是否是有效预取
     *
     * @return true:有效 false:无效
     */
    public static boolean isPrefetchValid() {
        LoginState loginState = LoginState.Holder.INSTANCE;
        // The checks run in order: a prefetch exists, it has not expired (which may clear it), the
        // SIM operator is unchanged, and the operator is not -1. E.g. a stored operator 2 against
        // a current 3 updates LoginState to 3, clears the prefetch and returns false.
        if (prefetchOver) {
            // 判断预取时间是否超时
            if (isPrefetchExpired()) {
                PassportHelper.logPassport("LoginFlow", "prefech time over");
                return false;
            }
            //判断运营商是否改变
            int lastSimOperator = loginState.simOperator;
            int simOperator = StringUtils.getSimOperator(PassportHelper.getAppContext());
            PassportHelper.logPassport("MobileLoginHelper-->", "lastSimOperator is: " + lastSimOperator
                    + "simOperator is : " + simOperator);
            if (simOperator != lastSimOperator) {
                // 运营商改变后清除预取号
                PassportHelper.logPassport("LoginFlow", "prefech sim change");
                loginState.simOperator = simOperator;
                clearPrefetch();
                return false;
            }
            // Reached only when the stored and current operators are both -1, because a mismatch
            // has already returned.
            if (lastSimOperator == -1) {
                PassportHelper.logPassport("MobileLoginHelper-->", "lastSimOperator is OPERATOR_DEFAULT_OTHER, so return false ");
                return false;
            }
            return true;
        }
        return false;
    }

    public static boolean isMobileLoginAvailable(Context context) {
        // Each gate returns false at the first failure. Most send a fail pingback whose arguments
        // are operator, stage and fail code; the early gates pass operator 0 and stage 1. The
        // account-switch gate sends nothing.
        if (SwitchLoginHelper.switchEnabled) {
            PassportHelper.logPassport("MobileLoginHelper-->", "isMobileSdkEnable return false ,because of switch account ");
            return false;
        }
        // Throws NullPointerException if the configurator has no installChecker. The cast also
        // requires the configurator to be an ActionHandler.
        Objects.requireNonNull(((ActionHandler) PassportHelper.getConfigurator()).installChecker);
        PassportHelper.logPassport("MobileLoginHelper-->", "isPassportPluginInstalled true");
        //判断手机一键登录是否开启
        boolean isMobileLoginOpen =
                PassportHelper.getBooleanSetting("PASSPORT_OPEN_MOBILE_LOGIN", false, "default_sharePreference");
        PassportHelper.logPassport("MobileLoginHelper-->", "isMobileLoginOpen is " + isMobileLoginOpen);
        if (!isMobileLoginOpen) {
            // 已关闭,不显示移动号码认证一键登录
            PassportStatistics.sendMobileLoginFailPingback(0, 1, 5, "");
            return false;
        }
        Handler mainHandler = StringUtils.mainHandler;
        // 无可用网络
        if (!NetworkUtils.isNetworkConnected(context)) {
            PassportHelper.logPassport("MobileLoginHelper-->", "network is useless");
            PassportStatistics.sendMobileLoginFailPingback(0, 1, 4, "");
            return false;
        }
        // 流量未开启不进行预取号
        boolean mIsNeedJudgeDataOn = PassportHelper.getBooleanSetting("PASSPORT_MOBILE_LOGIN__DATA", false, "default_sharePreference");
        // Mobile data counts as on unless the PASSPORT_MOBILE_LOGIN__DATA setting asks for a
        // check. When it does, data counts as off until the hidden getMobileDataEnabled method is
        // read by reflection. A null context or any caught reflection error therefore ends in
        // false.
        boolean mIsDataOn = true;
        if (mIsNeedJudgeDataOn) {
            mIsDataOn = false;
            if (context != null) {
                try {
                    ConnectivityManager cm =
                            (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                    Method getMobileDataEnabledMethod =
                            ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
                    getMobileDataEnabledMethod.setAccessible(true);

                    mIsDataOn = (Boolean) getMobileDataEnabledMethod.invoke(cm);
                } catch (NoSuchMethodException | IllegalAccessException
                        | IllegalArgumentException
                        | InvocationTargetException e) {
                    ExceptionUtils.reportException(e);
                }
            }
        }
        PassportHelper.logPassport("MobileLoginHelper-->", "isNeedJudgeDataOn is " + mIsDataOn);
        if (!mIsDataOn) {
            // 流量未打开
            PassportStatistics.sendMobileLoginFailPingback(0, 1, 4, "");
            return false;
        }
        PassportHelper.getIntSetting("PASSPORT_MOBILE_LOGIN_API_LEVEL", 1, "default_sharePreference");
        PassportHelper.logPassport("MobileLoginHelper-->", "apiLevel is true");
        // oppo 6.0手机
        boolean mIsOPPOSixOn = !(PassportHelper.getBooleanSetting("PASSPORT_MOBILE_LOGIN__OPPO", false, "default_sharePreference")
                && "OPPO".equals(android.os.Build.BRAND)
                && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M);
        // mIsOPPOSixOn is false only when the setting is on, Build.BRAND equals the literal and
        // SDK_INT is at least M. In that case one-tap is hidden with fail code 10.
        PassportHelper.logPassport("MobileLoginHelper-->", "isOPPOSix is " + mIsOPPOSixOn);
        if (!mIsOPPOSixOn) {
            // oppo 6.0手机不显示免密登录
            PassportStatistics.sendMobileLoginFailPingback(0, 1, 10, "");
            return false;
        }

        boolean isCMCCLoginOpen =
                PassportHelper.getBooleanSetting("PASSPORT_OPEN_MOBILE_LOGIN_CMCC", false, "default_sharePreference");
        boolean isCUCCLoginOpen =
                PassportHelper.getBooleanSetting("PASSPORT_OPEN_MOBILE_LOGIN_CUCC", false, "default_sharePreference");
        boolean isCTCCLoginOpen =
                PassportHelper.getBooleanSetting("PASSPORT_OPEN_MOBILE_LOGIN_CTCC", false, "default_sharePreference");
        PassportHelper.logPassport("MobileLoginHelper-->", "isCMCCLoginOpen is " + isCMCCLoginOpen
                + " isCUCCLoginOpen is " + isCUCCLoginOpen
                + " isCTCCLoginOpen is " + isCTCCLoginOpen);
        // The operator detected here is stored in LoginState before the switch, even when the
        // method then returns false. It is what prefetchPhone, fetchPhoneNumber and
        // isPrefetchValid later read.
        int simOperator = StringUtils.getSimOperator(context);
        PassportHelper.logPassport("MobileLoginHelper-->", "simOperator is : " + simOperator);

        boolean isMobileOperator = false;
        boolean isUnicomOperator = false;
        boolean isTelecomOperator = false;
        LoginState loginState = LoginState.Holder.INSTANCE;
        loginState.simOperator = simOperator;
        switch (simOperator) {
            case 1:
                PassportHelper.logPassport("MobileLoginHelper-->", "get operator from imsi.(mobile)");
                // first is the app id, second the app key
                androidx.core.util.Pair<String, String> appKeyPair = PassportUserState.getCmccAppKeys();
                String appKey = appKeyPair.second;
                String appId = appKeyPair.first;
                // Operator 1 needs its switch and both app keys. Empty keys disable it without a
                // pingback, while a closed switch sends one. Operators 2 and 3 depend only on
                // their switches.
                isMobileOperator = isCMCCLoginOpen;
                if (StringUtils.isEmpty(appKey) || StringUtils.isEmpty(appId)) {
                    isMobileOperator = false;
                    PassportHelper.logPassport("MobileLoginHelper-->", "cmcc enable false, appkey or appId is empty");
                }
                if (!isCMCCLoginOpen) {
                    PassportStatistics.sendMobileLoginFailPingback(1, 1, 5, "");
                }
                break;

            case 2:
                PassportHelper.logPassport("MobileLoginHelper-->", "get operator from imsi.(unicom)");
                isUnicomOperator = isCUCCLoginOpen;
                if (!isCUCCLoginOpen) {
                    PassportStatistics.sendMobileLoginFailPingback(2, 1, 5, "");
                }
                break;

            case 3:
                PassportHelper.logPassport("MobileLoginHelper-->", "get operator from imsi.(telecom)");
                isTelecomOperator = isCTCCLoginOpen;
                if (!isCTCCLoginOpen) {
                    PassportStatistics.sendMobileLoginFailPingback(3, 1, 5, "");
                }
                break;

            // Any other operator leaves all three flags false, so the method returns false with no
            // pingback.
            default:
                break;
        }
        PassportHelper.logPassport("MobileLoginHelper-->", "isMobileOperator is " + isMobileOperator
                + " isUnicomOperator is " + isUnicomOperator
                + " isTelecomOperator is " + isTelecomOperator);
        return isMobileOperator || isUnicomOperator || isTelecomOperator;
    }

    /**
     * 在后台线程按当前运营商执行取号任务
     */
    public static void fetchPhoneNumber(Context context, Callback<String> callback) {
        // Takes a snapshot of the operator and the access token stored by the last prefetch.
        // SimLoginTask receives these values on the background "Passport" executor.
        int operator = LoginState.Holder.INSTANCE.simOperator;
        String accessCode = PassportConfig.Holder.INSTANCE.authCookie;
        ThreadUtils2.execute(new SimLoginTask(new MobileLoginManager(), context, operator, accessCode, callback), "Passport");
    }

    /**
     * 预取号后跳转到对应登录页
     */
    public static void loginWithPrefetch(final LiteAccountActivity activity, final LiteBaseUI helper) {
        // A still-valid prefetch skips the SDK entirely. Otherwise a 3000 ms prefetch runs under a
        // loading dialog, and either outcome navigates, to the SMS page on failure.
        if (isPrefetchValid()) {
            navigateAfterPrefetch(true, activity, helper);
            return;
        }
        activity.showLoading(activity.getString(R.string.psdk_on_loading), true);
        prefetchPhone(activity, 3000L, new Callback<String>() {
            @Override
            public void onFail(Object error) {
                PassportHelper.logPassport("MobileLoginHelper-->", "lite prefetch phone fail");
                PassportUtils.showToastResId(activity, R.string.psdk_mobile_login_failed);
                navigateAfterPrefetch(false, activity, helper);
            }

            @Override
            public void onSuccess(String securityPhone) {
                navigateAfterPrefetch(true, activity, helper);
            }
        });
    }

    /**
     * 预取号
     */
    public static void prefetchPhone(final Context context, long timeoutMillis, final Callback<String> callback) {
        PassportStatistics.sendAltActPingback("quick_getphone");

        // Clearing first means a failed or late attempt leaves prefetchOver false, so
        // isPrefetchValid cannot reuse an older result.
        clearPrefetch();

        // Relies on isMobileLoginAvailable having stored the operator earlier. The value is fixed
        // for this attempt and shared by both runnables.
        final int operator = LoginState.Holder.INSTANCE.simOperator;
        long startTime = System.currentTimeMillis();
        PrefetchFailRunnable failRunnable = new PrefetchFailRunnable(operator, callback);
        CommonPrefetchCallback prefetchCallback = new CommonPrefetchCallback(operator, startTime, timeoutMillis, failRunnable, callback);

        Objects.requireNonNull(((ActionHandler) PassportHelper.getConfigurator()).installChecker);

        // SDK work runs as a background task and reports to prefetchCallback. Whichever of it and
        // the timer below acts first decides what the caller sees.
        ThreadUtils2.execute(new SdkInitTask(new MobileLoginManager(), context, operator, prefetchCallback), "Passport");

        // Unless an in-time result removes it, failRunnable fires after timeoutMillis. E.g. with
        // 3000 ms, a reply at 2500 ms cancels it and is delivered. A reply at 3200 ms still
        // updates the stored state, but the caller only gets the failure.
        StringUtils.mainHandler.postDelayed(failRunnable, timeoutMillis);
    }

    public static class PrefetchFailRunnable implements Runnable {

        public int operator;

        public Callback callback;

        public PrefetchFailRunnable(int operator, Callback callback) {
            this.operator = operator;
            this.callback = callback;
        }

        @Override
        public void run() {
            // The failure is posted rather than called directly, matching the other outcome paths.
            // The pingback carries the operator with stage 1 and fail code 8.
            postFailCallback(callback);
            PassportStatistics.sendMobileLoginFailPingback(operator, 1, 8, "");
            PassportHelper.logPassport("MobileLoginHelper-->", "PrefetchFailRunnable callback");
        }
    }

    public static class CommonPrefetchCallback extends Callback<JSONObject> {

        public int operator;
        public long startTime;
        /**
         * Same value as failRunnable's delay, so the elapsed-time checks below mirror the timer.
         */
        public long timeout;
        public Callback<String> userCallback;
        public PrefetchFailRunnable failRunnable;


        /**
         * Reports the raw result first, even when it is null. Each operator keeps its phone under
         * a different path: operator 1 at top-level securityphone, operator 2 at
         * resultData.mobile, and operator 3 at data.number. Operators 2 and 3 also store the
         * accessCode and expiry that isPrefetchExpired and fetchPhoneNumber use.
         */
        public final void handleResult(int operator, JSONObject data, Callback<String> callback) {
            reportResult(data, operator, 1);
            if (data == null) {
                postFailCallback(callback);
                return;
            }
            String phone = "";
            if (operator == 1) {
                String resultCode = JsonUtils.optJsonString(data, "resultCode");
                String securityPhone = JsonUtils.optJsonString(data, "securityphone");
                phone = securityPhone;
            } else if (operator == 2) {
                JSONObject tempJson = JsonUtils.optJsonObject(data, "resultData");
                String securityPhone = JsonUtils.optJsonString(tempJson, "mobile");
                String accessToken = JsonUtils.optJsonString(tempJson, "accessCode");
                int expires = JsonUtils.optJsonInt(tempJson, "expires");
                PassportConfig config = PassportConfig.Holder.INSTANCE;
                config.authCookie = accessToken;
                config.unicomExpires = expires;
                phone = securityPhone;
            } else if (operator == 3) {
                JSONObject dataInfo = JsonUtils.optJsonObject(data, "data");
                String resultCode = JsonUtils.optJsonString(dataInfo, "result");
                String securityPhone = JsonUtils.optJsonString(dataInfo, "number");
                String accessToken = JsonUtils.optJsonString(dataInfo, "accessCode");
                int expires = JsonUtils.optJsonInt(dataInfo, "expiredTime");
                PassportConfig config = PassportConfig.Holder.INSTANCE;
                config.authCookie = accessToken;
                config.telecomExpires = expires;
                phone = securityPhone;
            } else {
                // An unknown operator returns here without notifying the callback, so only
                // failRunnable, if still posted, answers the caller.
                return;
            }
            handlePhone(phone, callback);
        }

        public final void handlePhone(String securityPhone, Callback<String> callback) {
            LoginState loginState = LoginState.Holder.INSTANCE;
            // A non-empty phone marks the prefetch done and stamps its time. The phone is stored
            // plain and also as a prefixed form, e.g. a value X becomes "+86 X".
            if (!StringUtils.isEmpty(securityPhone)) {
                PassportStatistics.sendAltActPingback("quick_getphoneok");
                setPrefetchOver(true);
                loginState.prefetchedPhone = securityPhone;
                loginState.setSecurityPhone("+86 " + securityPhone);
                if (callback != null) {
                    SuccessCallbackRunnable runnable = new SuccessCallbackRunnable(callback, securityPhone);
                    StringUtils.mainHandler.post(runnable);
                }
            } else {
                // An empty or missing phone wipes the phone from config, settings and LoginState.
                // With a null callback, postFailCallback does nothing.
                PassportStatistics.sendAltActPingback("quick_getphonefail");
                setPrefetchOver(false);
                PassportConfig.Holder.INSTANCE.securityPhone = null;
                PassportHelper.putStringSetting("securityphone_key", null, "default_sharePreference");
                loginState.prefetchedPhone = null;
                postFailCallback(callback);
            }
        }

        @Override
        public void onFail(Object error) {
            // Within the timeout, the pending failRunnable is removed and a failure is delivered
            // through handleResult with null data. After the timeout, failRunnable has already
            // reported, so nothing more is sent.
            boolean isTimeout = System.currentTimeMillis() - startTime > timeout;
            if (!isTimeout && (userCallback != null)) {
                StringUtils.mainHandler.removeCallbacks(failRunnable);
                handleResult(operator, null, userCallback);
                PassportHelper.logPassport("MobileLoginHelper-->", "CommonPrefetchMobileCallback onFail");
            }
            PassportHelper.logPassport("MobileLoginHelper-->", "CommonPrefetchMobileCallback onFail end");
        }

        @Override
        public void onSuccess(JSONObject data) {
            PassportStatistics.sendAltActPingback("psprt_plugnew");
            PassportHelper.logPassport("MobileLoginHelper-->", "CommonPrefetchMobileCallback is : " + data);
            // A late result, or one with no userCallback, is still parsed and stored, but with a
            // null callback so the caller is not told twice. An in-time result removes
            // failRunnable before it is delivered.
            boolean isTimeout = System.currentTimeMillis() - startTime > timeout;
            if (!isTimeout && (userCallback != null)) {
                StringUtils.mainHandler.removeCallbacks(failRunnable);
                PassportHelper.logPassport("MobileLoginHelper-->", "CommonPrefetchMobileCallback onSuccess");
                handleResult(operator, data, userCallback);
            } else {
                handleResult(operator, data, null);
                PassportHelper.logPassport("MobileLoginHelper-->", "CommonPrefetchMobileCallback onSuccess end");
            }
        }

        public CommonPrefetchCallback(int operator, long startTime, long timeout,
                                      PrefetchFailRunnable failRunnable, Callback<String> callback) {
            this.operator = operator;
            this.failRunnable = failRunnable;
            this.startTime = startTime;
            this.userCallback = callback;
            this.timeout = timeout;
        }
    }

    /**
     * Takes the operator's result code: resultCode for operators 1 and 2, result for 3, and empty
     * for any other. The two accepted codes map to failCode 0 and anything else maps to 1.
     */
    public static void reportResult(JSONObject resultObj, int operator, int stage) {
        String resultCode = "";
        if (operator == 1) {
            resultCode = JsonUtils.optJsonString(resultObj, "resultCode");
        } else if (operator == 2) {
            resultCode = JsonUtils.optJsonString(resultObj, "resultCode");
        } else if (operator == 3) {
            resultCode = JsonUtils.optJsonString(resultObj, "result");
        }
        boolean isResultSuccess = "103000".equals(resultCode) || "0".equals(resultCode);
        int failCode = isResultSuccess ? 0 : 1;
        PassportStatistics.sendMobileLoginFailPingback(operator, stage, failCode, resultCode);
    }

    /**
     * Sends a stage-2 pingback with fail code 0 for the operator currently in LoginState.
     */
    public static void reportPrefetchState() {
        PassportStatistics.sendMobileLoginFailPingback(LoginState.Holder.INSTANCE.simOperator, 2, 0, "");
    }

    /**
     * Only true writes a timestamp. False keeps the old one, which isPrefetchValid reads only
     * while the flag is true.
     */
    public static void setPrefetchOver(boolean prefetchOver) {
        MobileLoginHelper.prefetchOver = prefetchOver;
        if (prefetchOver) {
            PassportHelper.putLongSetting("IS_PREFETCH_MOBILE_PHONE_OVER",
                    System.currentTimeMillis(), "com.iqiyi.passportsdk.SharedPreferences");
        }
    }
}
