/*
 * Routes passport commands and queries, each carried in a PassportExBean and keyed by an integer
 * action code, to login, account, VIP, verification and fingerprint helpers. sendDataToModule is
 * the command entry point. It forwards actions 218 and 2180, and 313 when the module is found, to
 * the "passport_extra" module. It hands any other bean whose module id is 8388608 to
 * dispatchAction, which runs the action and may answer through the caller's Callback.
 * getDataFromModule is the query entry point: it passes matching beans to queryData, which returns
 * a value or null. Several actions store listeners, receivers or flags in shared singletons that
 * later code reads.
 */
package passport.module;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;

import agent.response.LoginState;
import agent.response.TimedObjectTask;
import agent.response.VerificationManager;
import app.account.flow.FingerprintManager2;
import app.account.phone.LiteLoginUi;
import app.account.phone.PhoneAccountStub;
import app.exception.ExceptionReporter;
import app.auth.zalvofen.ZalvofenLoginCallback;
import app.authcheck.DebugLogBuffer;
import device.info.DeviceUtil;
import app.jobs.ThreadUtils2;
import app.account.lite.delegate.LiteLoginRouter;
import app.authcheck.PassportHelper;
import app.login.thirdparty.finger.FingerLoginHelper;
import app.passport.mobile.MobileLoginTask;
import app.passport.mobile.OuterLoginHelper;
import psdk.core.account.common.PushMessages;
import app.lite.ui.PassportUtils;
import app.user.db.UserTable;
import com.iqiyi.passportsdk.mdevice.ModifyPwdCall;
import com.iqiyi.passportsdk.model.PassportExBean;
import app.zalvofen.ZalvofenSdk;
import app.passport.user.ModuleConfig;
import zalvofen.auth.SignChecker;
import zalvofen.client.ActionHandler;
import passport.login.LoginManager;
import passport.login.PassportConfig;
import passport.pingback.PassportStatistics;
import app.util5.StringUtils;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import org.velreren.android.video.ui.account.dialog.GuideReLoginActivity;
import org.velreren.android.video.ui.account.zalvofen.ZalvofenActivity;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleBean;
import org.velreren.video.module.icommunication.ModuleManager;

/**
 * Handles PassportExBean requests itself and passes any other ModuleBean to the PassportModule
 * superclass. SingletonHolder keeps the shared instance.
 */
public class PassportModule2 extends PassportModule {
    public PassportModule2(ModuleConfig moduleConfig) {
    }

    /**
     * Runs one command action. Codes 240, 259, 1318, 2620, 300 and 301 are matched by the outer if
     * chain. All other codes go through nested switches covering 200–217, 219–226, 234–238,
     * 261–271, 303–307, 310–312, 315–318 and 2201–2205. A code that no case matches ends in
     * callback.onFail(null), and only when a callback is given. Many matched cases return without
     * ever calling the callback, so a caller cannot rely on an answer for every action.
     */
    public final <V> void dispatchAction(PassportExBean passportExBean, Callback<V> callback) {
        int action = passportExBean.getAction();
        // Action 240 is handled in the outermost else at the end of the method, where the tree map
        // from extras is signed.
        if (action != 240) {
            if (action != 259) {
                if (action != 1318) {
                    if (action != 2620) {
                        if (action != 300) {
                            if (action != 301) {
                                // The first switch covers 200–217. Its default starts the next
                                // nested switch, so a code such as 218 or 239 falls through every
                                // level and reaches the final onFail branch.
                                switch (action) {
                                    // 200 and 204 share one path: the user info is refreshed from
                                    // the token carried in the bean, and the callback is passed
                                    // along.
                                    case 200:
                                    case 204:
                                        refreshUserInfoByCookie(passportExBean.token, callback);
                                        return;
                                    case 201:
                                        // The active flag is inverted before it reaches
                                        // logoutUser, so a bean with active set to true passes
                                        // false.
                                        PassportHelper.logoutUser(!passportExBean.active);
                                        return;
                                    case 202:
                                        // 202 and 263 call the same helper and differ only in the
                                        // boolean, true here and false for 263. Both wrap the
                                        // callback in an AuthCallback.
                                        PassportHelper.authInsecureAccount(true, new AuthCallback(this, callback));
                                        return;
                                    case 203:
                                        // 203 clears stored login info and reports through a
                                        // RefreshCallback that wraps this module and the caller's
                                        // callback.
                                        PassportHelper.clearLoginInfo(new RefreshCallback(this, callback));
                                        return;
                                    case 205:
                                        confirmStrangeLogin(callback);
                                        return;
                                    case 206:
                                        getExtraModule().updateNickName(passportExBean.uid, (Callback) callback);
                                        return;
                                    case 207:
                                        // Unlike 200/204, action 207 takes the cookie from
                                        // PassportUtils rather than from the bean, and passes a
                                        // null callback, so the caller gets no answer.
                                        refreshUserInfoByCookie(PassportUtils.getCookieQencry(), null);
                                        return;
                                    case 208:
                                        PassportApiHelper.getBindInfo2(new UserBindInfoCallback(this, callback));
                                        return;
                                    case 209:
                                        // 209 renews the auth cookie with the bean's token and a
                                        // ResultCallbackWrapper; the trailing argument is fixed at
                                        // false.
                                        LoginManager.getInstance().renewAuthCookie(passportExBean.token, new ResultCallbackWrapper(this, callback), false);
                                        return;
                                    case 210:
                                        refreshAuthCookie();
                                        return;
                                    case 211:
                                        getExtraModule().getLastLoginAccountInfo(passportExBean.extras, (Callback) callback);
                                        return;
                                    case 212:
                                        getExtraModule().handleStringRequest(passportExBean.token, callback);
                                        return;
                                    case 213:
                                        ActionHandler actionHandler = (ActionHandler) PassportHelper.getPassportConfig();
                                        // 213 only fetches the passport config, casts it to
                                        // ActionHandler and checks installChecker. A config of
                                        // another type throws ClassCastException, and a null
                                        // installChecker throws NullPointerException, out of
                                        // dispatchAction.
                                        Objects.requireNonNull(actionHandler.installChecker);
                                        return;
                                    case 214:
                                        showLogOffDialog(passportExBean.context, callback);
                                        return;
                                    case 215:
                                        VerificationManager.getInstance().requestVerification(new VerificationCallback(this, callback));
                                        return;
                                    case 216:
                                        // Without extras, 216 returns silently and the callback is
                                        // never invoked. Action 217 and action 237 follow the same
                                        // pattern.
                                        if (passportExBean.extras == null) {
                                            return;
                                        }
                                        String confirmQrToken = passportExBean.extras.getString("token");
                                        // The QR token is read from extras under the key "token"
                                        // and may be null if the key is absent.
                                        getExtraModule().confirmQrLogin(confirmQrToken, callback);
                                        return;
                                    case 217:
                                        if (passportExBean.extras == null) {
                                            return;
                                        }
                                        String ottToken = passportExBean.extras.getString("token");
                                        getExtraModule().bindOttToken(ottToken, callback);
                                        return;
                                    default:
                                        switch (action) {
                                            case 219:
                                                if (passportExBean.extras == null) {
                                                    return;
                                                }
                                                // Bundle.getInt yields 0 when "resultCode" is
                                                // missing, so a missing code is forwarded as 0.
                                                int resultCode = passportExBean.extras.getInt("resultCode");
                                                getExtraModule().getAuthorizationCallToken(resultCode, callback);
                                                return;
                                            case 220:
                                                PassportHelper.logPassport("PassportModuleV2-->", "setOnLoginSuccessListener: set callback");
                                                // Replaces the single loginInfo listener held in the
                                                // PassportConfig singleton. Actions 2201 and 2202
                                                // write the same field, so whichever of these
                                                // actions runs last wins.
                                                PassportConfig.Holder.INSTANCE.loginInfo = new LoginSuccessListener(callback);
                                                return;
                                            case 221:
                                                getExtraModule().sendBaiduAtoken();
                                                return;
                                            case 222:
                                                checkAccountState(passportExBean.active, callback);
                                                return;
                                            case 223:
                                            // 223 and 224 are accepted but do nothing. Unlike
                                            // unknown codes, they do not trigger onFail.
                                            case 224:
                                                return;
                                            case 225:
                                                getExtraModule().isSmsModeClose(callback);
                                                return;
                                            case 226:
                                                // Unlike 216, this case reads extras with no null
                                                // check, so a bean for action 226 must carry extras
                                                // holding "msg" and "code".
                                                GuideReLoginActivity.startReLogin(passportExBean.context, passportExBean.extras.getString("msg"), passportExBean.extras.getString("code"));
                                                return;
                                            default:
                                                switch (action) {
                                                    case 234:
                                                        // 234 and 235 are handled by inherited methods,
                                                        // which receive the caller's callback directly.
                                                        refreshVipInfo(callback);
                                                        return;
                                                    case 235:
                                                        fetchPhoneByAuthCookie(callback);
                                                        return;
                                                    case 236:
                                                        // 236 forwards the whole extras Bundle, which may be
                                                        // null, to the extra module.
                                                        getExtraModule().handleBundleRequest(passportExBean.extras, callback);
                                                        return;
                                                    case 237:
                                                        if (passportExBean.extras == null) {
                                                            return;
                                                        }
                                                        String requestQrToken = passportExBean.extras.getString("token");
                                                        getExtraModule().requestQrLogin(requestQrToken, callback);
                                                        return;
                                                    case 238:
                                                        getExtraModule().getQyalbergUrl(callback);
                                                        return;
                                                    default:
                                                        switch (action) {
                                                            case 261:
                                                                // For 261 the callback is not invoked, so a caller
                                                                // waiting on it gets no answer.
                                                                FingerLoginHelper.isFingerLoginEnabled();
                                                                return;
                                                            case 262:
                                                                // The context is cast before the null check, so a
                                                                // non-Activity context throws ClassCastException,
                                                                // while a null context returns silently.
                                                                Activity activity = (Activity) passportExBean.context;
                                                                if (activity == null) {
                                                                    return;
                                                                }
                                                                // One receiver is created and kept in the static
                                                                // PassportHelper.authCallback. A repeated 262 reuses
                                                                // the stored receiver instead of building a new one;
                                                                // action 2620 is what unregisters and clears it.
                                                                if (PassportHelper.authCallback == null) {
                                                                    PassportHelper.authCallback = new PushMessages.LogoutPushReceiver(activity);
                                                                }
                                                                try {
                                                                    // Registered on the application context for the
                                                                    // broadcast action "com.velreren.video.pec_message".
                                                                    // Any registration failure is reported under the tag
                                                                    // "PB--->" and is not passed to the caller.
                                                                    PassportHelper.getAppContext().registerReceiver(PassportHelper.authCallback, new IntentFilter("com.velreren.video.pec_message"));
                                                                    return;
                                                                } catch (Exception e) {
                                                                    ExceptionReporter.reportThrowableWithTag("PB--->", e);
                                                                    return;
                                                                }
                                                            case 263:
                                                                PassportHelper.authInsecureAccount(false, new AuthCallback(this, callback));
                                                                return;
                                                            case 264:
                                                                // 264 calls the finger-login check, then reports
                                                                // success with null whatever that check found,
                                                                // provided a callback is given.
                                                                FingerLoginHelper.canFingerLogin();
                                                                if (callback != null) {
                                                                    callback.onSuccess(null);
                                                                    return;
                                                                }
                                                                return;
                                                            case 265:
                                                                Context context = passportExBean.context;
                                                                // 265 acts only when the context is an Activity; any
                                                                // other context, including null, is ignored without
                                                                // a callback.
                                                                if (context instanceof Activity) {
                                                                    showLoginHint((Activity) context);
                                                                    return;
                                                                }
                                                                return;
                                                            case 266:
                                                                // 266 passes the whole bean, not just its fields, to
                                                                // the extra module together with the callback.
                                                                getExtraModule().openLiteAccount(passportExBean, (Callback) callback);
                                                                return;
                                                            case 267:
                                                                Context context2 = passportExBean.context;
                                                                OuterLoginHelper outerLoginHelper = OuterLoginHelper.INSTANCE;
                                                                // 267 runs a MobileLoginTask through ThreadUtils2
                                                                // under the name "Passport". The work happens
                                                                // outside this call, and the callback travels with
                                                                // the task.
                                                                ThreadUtils2.execute(new MobileLoginTask(outerLoginHelper, context2, callback), "Passport");
                                                                return;
                                                            case 268:
                                                                // 268 and 269 use only the bean's context; 269 also
                                                                // passes the callback to the asynchronous lookup.
                                                                openAccountEntry(passportExBean.context);
                                                                return;
                                                            case 269:
                                                                getMobileLoginInfoAsync(passportExBean.context, callback);
                                                                return;
                                                            case 270:
                                                                // 270 and 271 log the current time in milliseconds,
                                                                // then make the same ActionHandler checks as 213
                                                                // plus a non-null check on the bean. Neither touches
                                                                // the callback.
                                                                PassportHelper.logFormat("syncInfoForBaiduSDK, time is : ", System.currentTimeMillis());
                                                                ActionHandler actionHandler2 = (ActionHandler) PassportHelper.getPassportConfig();
                                                                Objects.requireNonNull(actionHandler2.installChecker);
                                                                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(passportExBean, "passportExBean");
                                                                return;
                                                            case 271:
                                                                PassportHelper.logFormat("getLoginInfoFromBaiduSDK, start time is : ", System.currentTimeMillis());
                                                                ActionHandler actionHandler3 = (ActionHandler) PassportHelper.getPassportConfig();
                                                                Objects.requireNonNull(actionHandler3.installChecker);
                                                                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(passportExBean, "passportExBean");
                                                                return;
                                                            default:
                                                                switch (action) {
                                                                    case 303:
                                                                        updateInsecureAccountState();
                                                                        return;
                                                                    case 304:
                                                                        // 304 passes the bean's token to upgradeSession; 303
                                                                        // uses no bean data at all.
                                                                        upgradeSession(passportExBean.token);
                                                                        return;
                                                                    case 305:
                                                                        if (passportExBean.extras == null) {
                                                                            return;
                                                                        }
                                                                        // 305 maps verify_status 1 to state 1. Any other
                                                                        // value maps to 0, including a missing key, which
                                                                        // Bundle.getInt reads as 0.
                                                                        if (passportExBean.extras.getInt("verify_status") == 1) {
                                                                            VerificationManager.getInstance().setVerificationState(1);
                                                                            return;
                                                                        } else {
                                                                            VerificationManager.getInstance().setVerificationState(0);
                                                                            return;
                                                                        }
                                                                    case 306:
                                                                        // Sets a static flag on SignChecker; no action in
                                                                        // this class sets it back to false.
                                                                        SignChecker.allowAll = true;
                                                                        return;
                                                                    case 307:
                                                                        // 307 stores a ModifyPwdCall created with argument 5
                                                                        // on the FingerprintManager2 singleton.
                                                                        FingerprintManager2.getInstance().modifyPwdCall = ModifyPwdCall.create(5);
                                                                        return;
                                                                    default:
                                                                        switch (action) {
                                                                            case 310:
                                                                                // 310 needs an Activity context. A null one is
                                                                                // logged and ignored; otherwise a silent login
                                                                                // starts with a callback bound to that activity.
                                                                                Activity activity2 = (Activity) passportExBean.context;
                                                                                int defaultCode = ZalvofenActivity.DEFAULT_CODE;
                                                                                if (activity2 == null) {
                                                                                    PassportHelper.logPassport("ZalvofenActivity ", "silentLogin activity null");
                                                                                    return;
                                                                                } else {
                                                                                    ZalvofenSdk.silentLogin(activity2, false, new ZalvofenLoginCallback(activity2));
                                                                                    return;
                                                                                }
                                                                            case 311:
                                                                                // 311 fetches a mobile token for the bean's context
                                                                                // and answers through the caller's callback.
                                                                                fetchMobileToken(passportExBean.context, callback);
                                                                                return;
                                                                            case 312:
                                                                                // 312 passes the bean's own callback field, not the
                                                                                // callback argument, to the request queue, with null
                                                                                // as the second argument.
                                                                                PassportHelper.getRequestQueue().sendRequestWithRetry(passportExBean.callback, null);
                                                                                return;
                                                                            default:
                                                                                switch (action) {
                                                                                    case 315:
                                                                                        // 315 requires extras. The "log" string is appended
                                                                                        // to the shared DebugLogBuffer, whose contents query
                                                                                        // action 130 returns.
                                                                                        String string = passportExBean.extras.getString("log");
                                                                                        DebugLogBuffer.getInstance().append(string);
                                                                                        return;
                                                                                    case 316:
                                                                                        // 316 forwards five extras values (uri, fc, sc, ec,
                                                                                        // emsg) and then fixed trailing arguments "", "" and
                                                                                        // "1". Extras must be present here as well.
                                                                                        PassportStatistics.sendAbnormalPingback(passportExBean.extras.getString("uri"), passportExBean.extras.getString("fc"), passportExBean.extras.getString("sc"), passportExBean.extras.getString("ec"), passportExBean.extras.getString("emsg"), "", "", "1");
                                                                                        return;
                                                                                    case 317:
                                                                                        // 317 cancels a scan authorization identified by the
                                                                                        // bean's token.
                                                                                        cancelScanAuth(passportExBean.token);
                                                                                        return;
                                                                                    case 318:
                                                                                        // For 318 only the UserTable constructor runs with
                                                                                        // the context; the object is not stored.
                                                                                        new UserTable(passportExBean.context);
                                                                                        return;
                                                                                    default:
                                                                                        switch (action) {
                                                                                            case 2201:
                                                                                                // 2201 installs a LoginTimeoutListener built with
                                                                                                // 50000L and the caller's callback as the shared
                                                                                                // loginInfo, replacing any listener set by 220 or
                                                                                                // 2202.
                                                                                                PassportConfig.Holder.INSTANCE.loginInfo = new LoginTimeoutListener(50000L, callback);
                                                                                                return;
                                                                                            case 2202:
                                                                                                // 2202 installs an anonymous TimedObjectTask. When
                                                                                                // execute runs it reports success with null, so the
                                                                                                // caller learns of the event through its callback
                                                                                                // only at that later time.
                                                                                                PassportConfig.Holder.INSTANCE.loginInfo = new TimedObjectTask() {
                                                                                                    @Override
                                                                                                    public void execute() {
                                                                                                        // The captured callback is copied into a local
                                                                                                        // variable and null-checked, because the caller may
                                                                                                        // have passed null.
                                                                                                        Callback callback2 = callback;
                                                                                                        if (callback2 != null) {
                                                                                                            callback2.onSuccess(null);
                                                                                                        }
                                                                                                    }
                                                                                                };
                                                                                                return;
                                                                                            case 2203:
                                                                                                // 2203 calls cacheSessionData with null; query
                                                                                                // action 129 reads through getCachedSessionData.
                                                                                                cacheSessionData(null);
                                                                                                return;
                                                                                            case 2204:
                                                                                                Objects.requireNonNull(PassportConfig.Holder.INSTANCE);
                                                                                                return;
                                                                                            case 2205:
                                                                                                PassportConfig passportConfig = PassportConfig.Holder.INSTANCE;
                                                                                                // 2205 empties the shared cookie list and then drops
                                                                                                // the reference. Clearing first means any other
                                                                                                // holder of the same List object also sees it empty.
                                                                                                // A null list returns early.
                                                                                                List list = passportConfig.cookieList;
                                                                                                if (list == null) {
                                                                                                    return;
                                                                                                }
                                                                                                list.clear();
                                                                                                passportConfig.cookieList = null;
                                                                                                return;
                                                                                            default:
                                                                                                // Reached only by codes no case handles. Failure is
                                                                                                // reported with null and only when a callback
                                                                                                // exists.
                                                                                                if (callback != null) {
                                                                                                    callback.onFail(null);
                                                                                                    return;
                                                                                                }
                                                                                                return;
                                                                                        }
                                                                                }
                                                                        }
                                                                }
                                                        }
                                                }
                                        }
                                }
                            } else {
                                // Action 301.
                                PassportUtils.fixVipStatus();
                            }
                        } else {
                            // Action 300 refreshes user info from the userInfo object carried in
                            // the bean.
                            PassportHelper.refreshUserInfo(passportExBean.userInfo);
                        }
                    } else if (PassportHelper.authCallback != null) {
                        try {
                            PassportHelper.getAppContext().unregisterReceiver(PassportHelper.authCallback);
                            PassportHelper.authCallback = null;
                            return;
                        } catch (IllegalArgumentException e2) {
                            ExceptionReporter.reportThrowableWithTag("PB--->", e2);
                            return;
                        }
                    } else {
                        return;
                    }
                } else {
                    // Action 1318.
                    FingerLoginHelper.reportFingerDisabled();
                }
            } else {
                // Action 259 stores a ModuleSuccessCallback wrapping this module and the caller's
                // callback in LoginState, where it replaces any earlier one.
                LoginState.Holder.INSTANCE.successCallback = new ModuleSuccessCallback(this, callback);
                return;
            }
        } else {
            // adds qd_sg and a qd_sc signature computed over the sorted key=value pairs
            TreeMap<String, String> treeMap = (TreeMap) passportExBean.extras.getSerializable("treemap");
            // Common parameters and qd_sg are added before the string is built, so both are part
            // of the signed text. TreeMap iterates in key order, which fixes the order of the
            // pairs.
            app.passport.sdk.common.util.PassportUtils.putCommonParams(treeMap);
            treeMap.put("qd_sg", PassportHelper.buildSecurityTag());
            StringBuilder stringBuilder = new StringBuilder();
            for (Map.Entry entry : treeMap.entrySet()) {
                String key = (String) entry.getKey();
                String value = (String) entry.getValue();
                // A null or empty value is written as an empty string, so the pair still appears
                // as "key=".
                if (StringUtils.isNullOrEmpty(value)) {
                    value = "";
                }
                stringBuilder.append(key).append("=").append(value).append("&");
            }
            // The trailing "&" is removed before signing. For example, {a=1, b=null} gives
            // "a=1&b=&", which becomes "a=1&b=". The map always holds qd_sg, so the builder is
            // never empty here. qd_sc is added only after the string is built, so it is not part
            // of the signed text. The method returns nothing and does not touch the callback for
            // 240.
            treeMap.put("qd_sc", PassportHelper.getSecureCode(stringBuilder.deleteCharAt(stringBuilder.length() - 1).toString(), false));
        }
    }

    /**
     * Answers queries. Only a PassportExBean whose module id is 8388608 is passed to queryData;
     * any other PassportExBean gets null. Non-PassportExBean requests go to the superclass.
     */
    @Override
    public <V> V getDataFromModule(ModuleBean moduleBean) {
        if (moduleBean instanceof PassportExBean) {
            PassportExBean passportExBean = (PassportExBean) moduleBean;
            try {
                if ((passportExBean == null || passportExBean.getModule() != 8388608) ? false : true) {
                    return (V) queryData(passportExBean);
                }
                return null;
            } finally {
                // The bean is recycled in finally, after queryData has produced its value and also
                // when queryData throws, so it must not be used after this call.
                PassportExBean.recycle(passportExBean);
            }
        } else {
            return (V) super.getDataFromModule(moduleBean);
        }
    }

    /**
     * Maps a query action to a value. Booleans are boxed, several codes read shared singletons
     * directly, and an unmatched code yields null. A null result therefore does not tell the
     * caller whether the action was unknown or the value was simply null.
     */
    public final Object queryData(PassportExBean passportExBean) {
        // LoginState.Holder.INSTANCE is fetched once and serves actions 314, 123, 126 and 127.
        LoginState loginState = LoginState.Holder.INSTANCE;
        switch (passportExBean.getAction()) {
            case 239:
                return isLoginFromSp();
            case 302:
                return PassportHelper.getLoginRecord();
            case 308:
                return VerificationManager.getInstance().getSessionToken();
            case 309:
                return PassportConfig.Holder.INSTANCE.loginExtra;
            case 314:
                return loginState.getStateInfo();
            // 1200, 1211, 120 and 121 all return the same captcha URL builder result, driven by
            // the bean's active flag.
            case 1200:
            case 1211:
                return app.passport.sdk.common.util.PassportUtils.buildCaptchaUrl(passportExBean.active);
            case 100:
                return Boolean.valueOf(isLoggedIn());
            case 101:
                return PassportHelper.getUserInfo();
            case 102:
                return PassportUtils.getCookieQencry();
            case 103:
                return PassportUtils.getUserId2();
            case 104:
                return PassportUtils.getUname();
            case 105:
                return PassportUtils.getIcon();
            case 106:
                return PassportUtils.getPhone();
            case 107:
                return Boolean.valueOf(PassportUtils.isCurrentUserVip());
            case 108:
                return Boolean.valueOf(isStandardVip());
            case 109:
                return isVipTypeSix();
            case 110:
                return Boolean.valueOf(isVipTypeGroupA());
            case 111:
                return Boolean.valueOf(isGoldVip());
            case 112:
                return Boolean.valueOf(isSpecialVip());
            case 113:
                return Boolean.valueOf(isVipValid());
            case 114:
                return Boolean.valueOf(isVipActive());
            case 115:
                return Boolean.valueOf(isVipPending());
            case 116:
                return Boolean.valueOf(isVipExpired());
            case 117:
                return Boolean.valueOf(PassportUtils.isPhoneUnbound());
            case 118:
                return Boolean.valueOf(PassportUserState.isEmailActivated());
            case 119:
                return getVipTitle();
            case 120:
            case 121:
                return app.passport.sdk.common.util.PassportUtils.buildCaptchaUrl(passportExBean.active);
            case 122:
                return PassportUtils.getSnsLoginType();
            case 123:
                // 123 and 126 read LoginState fields directly, while 124 asks LoginManager.
                return loginState.verificationState;
            case 124:
                return LoginManager.getInstance().getVerificationState();
            case 125:
                // 125 and 128 read extras with no null check, so those beans must carry extras
                // with "action" or "url" respectively.
                return getExtraModule().isAuthorizationLogin(passportExBean.extras.getString("action"));
            case 126:
                return loginState.insecureAccount;
            case 127:
                return loginState.scanSource;
            case 128:
                return PassportUtils.generateTauthCookieUrl(passportExBean.extras.getString("url"));
            case 129:
                return getCachedSessionData();
            case 130:
                // Returns the snapshot of the buffer that action 315 appends to.
                return DebugLogBuffer.getInstance().snapshot();
            case 131:
                Objects.requireNonNull(PassportHelper.getLocalStore());
                // After a null check on the local store, 131 always returns this fixed string.
                return "02023201010000000000";
            case 132:
                ActionHandler actionHandler = (ActionHandler) PassportHelper.getPassportConfig();
                Objects.requireNonNull(actionHandler.installChecker);
                // 132 always answers FALSE once the ActionHandler cast and the installChecker
                // check succeed; otherwise it throws.
                return Boolean.FALSE;
            case 133:
                return isVipTypeSixteen();
            default:
                // Codes that the first switch does not match continue through these nested
                // switches: 227–233, then 241–247, then 250–258.
                switch (passportExBean.getAction()) {
                    case 227:
                        return PassportUserState.getTennisVipState();
                    case 228:
                        return Boolean.valueOf(isTennisVipExpired());
                    case 229:
                        return getTennisVipTitle();
                    case 230:
                        return Boolean.valueOf(isTennisVipValid());
                    case 231:
                        return Boolean.valueOf(isTennisVipActive());
                    case 232:
                        return Boolean.valueOf(isTennisVipPending());
                    case 233:
                        return isVip();
                    default:
                        switch (passportExBean.getAction()) {
                            case 241:
                                return PassportUserState.getFunVipState();
                            case 242:
                                return Boolean.valueOf(isFunVipRenewable());
                            case 243:
                                return getFunVipTitle();
                            case 244:
                                return Boolean.valueOf(isFunVipValid());
                            case 245:
                                return Boolean.valueOf(isFunVipActive());
                            case 246:
                                return Boolean.valueOf(isFunVipPending());
                            case 247:
                                return Boolean.valueOf(PassportHelper.isSupportedFingerType());
                            default:
                                switch (passportExBean.getAction()) {
                                    case 250:
                                        return PassportUserState.getSportVipState();
                                    case 251:
                                        return Boolean.valueOf(isSportVipExpired());
                                    case 252:
                                        return getSportVipTitle();
                                    case 253:
                                        return Boolean.valueOf(isSportVipValid());
                                    case 254:
                                        return Boolean.valueOf(isSportVipActive());
                                    case 255:
                                        return Boolean.valueOf(isSportVipPending());
                                    case 256:
                                        return getSportVipNote();
                                    case 257:
                                        return Boolean.valueOf(isSportVipRenewing());
                                    case 258:
                                        return getToken();
                                    // 234–240, 248, 249 and anything above 258 that earlier levels
                                    // did not catch end here with null.
                                    default:
                                        return null;
                                }
                        }
                }
        }
    }

    /**
     * Routes commands. Actions 218, 2180 and 313 go to the "passport_extra" module. For 313, when
     * that module is absent, lite login is set up in this process instead. Everything else is
     * dispatched locally and the bean is recycled afterwards.
     */
    @Override
    public <V> void sendDataToModule(ModuleBean moduleBean, Callback<V> callback) {
        if (moduleBean instanceof PassportExBean) {
            PassportExBean passportExBean = (PassportExBean) moduleBean;
            int action = passportExBean.getAction();
            ICommunication module = null;
            // Starts true. Only codes other than 218, 313 and 2180 clear it, and only those local
            // paths recycle the bean here.
            boolean handledByExtra = true;
            if (action != 218) {
                if (action == 313) {
                    // 313 tolerates a missing module. The 218 and 2180 paths call sendDataToModule
                    // on the lookup result with no null check, so the extra module must be
                    // available for them.
                    module = ModuleManager.getInstance().getModule("passport_extra", true);
                    if (module == null) {
                        // no extra module available: set up the lite login in this process
                        Context context = passportExBean.context;
                        // For 313 the bean's phone field carries the process name. When it is null
                        // or empty, the name is taken from DeviceUtil.
                        String processName = passportExBean.phone;
                        if (StringUtils.isNullOrEmpty(processName)) {
                            processName = DeviceUtil.getProcessName(context);
                        }
                        // Modules are initialised first with this context and process name. Then
                        // LiteLoginUi becomes the lite-login delegate and PhoneAccountStub the
                        // session helper. The callback is not invoked on this path.
                        PassportApiHelper.initModules(context, null, null, processName);
                        LiteLoginRouter.delegate = new LiteLoginUi();
                        PassportHelper.sessionHelper = new PhoneAccountStub();
                    } else {
                        module.sendDataToModule(passportExBean, callback);
                    }
                } else if (action != 2180) {
                    handledByExtra = false;
                } else {
                    module = ModuleManager.getInstance().getModule("passport_extra", false);
                    module.sendDataToModule(passportExBean, callback);
                }
            } else {
                module = ModuleManager.getInstance().getModule("passport_extra", false);
                module.sendDataToModule(passportExBean, callback);
            }
            if (!handledByExtra) {
                try {
                    boolean forPassport = false;
                    // Only beans with module id 8388608 are dispatched; other PassportExBeans are
                    // failed.
                    if (passportExBean != null && passportExBean.getModule() == 8388608) {
                        forPassport = true;
                    }
                    if (forPassport) {
                        dispatchAction(passportExBean, callback);
                    } else {
                        // The callback is used here without a null check, so a caller sending a
                        // bean for another module must supply one.
                        callback.onFail(null);
                    }
                } finally {
                    // Runs in finally, so the bean is recycled even when dispatchAction throws.
                    PassportExBean.recycle(passportExBean);
                }
            }
        } else {
            super.sendDataToModule(moduleBean, callback);
        }
    }

    @Override
    public String getModuleName() {
        // Returns the fixed module name "passport".
        return "passport";
    }

    /**
     * The instance is created when SingletonHolder is first initialised. The field is public and
     * not final, so other code can replace it.
     */
    public static class SingletonHolder {
        /**
         * Built with a null ModuleConfig.
         */
        public static PassportModule2 instance = new PassportModule2(null);
    }

}
