/*
 * Presenter that starts third-party and carrier login flows and reports their outcome to a
 * LoginActions view. onPrepare and onStart park a handler in LoginCallbackHolder and launch a
 * local auth activity. onActivityReady checks a debounce, the network, the WeChat install and the
 * channel config before asking the passport_extra module for an auth code. onStop fetches the
 * phone number and hands it to doOneKeyLogin. An auth code goes through onResult to
 * ThirdPartyLoginHelper.saveAuthToken, whose listener updates the view. The static ClickDebouncer
 * fields are shared state: onActivityReady clears debounceEnabled when a WeChat flow starts, and
 * markWeixinReturned sets it again when a flow ends.
 */
package app.login.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.iqiyi.beat.R;
import com.iqiyi.pui.login.third.QQAuthActivity;
import com.iqiyi.pui.login.third.WbAuthActivity;

import app.device.util.DeviceUtils;
import zalvofen.client.ActionHandler;
import passport.module.PassportApiHelper;
import com.iqiyi.passportsdk.model.PassportExBean;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;
import passport.login.PassportConfig;
import psdk.core.account.common.PassportHolder;
import passport.pingback.LoginRecordStore;
import passport.pingback.PassportStatistics;
import passport.pingback.PingbackState;
import app.util5.StringUtils;
import passport.module.PassportUserState;
import app.account.flow.SimpleCallback;
import d.a.k.theme.AppCredentials;
import app.lite.model.LoginActions;
import app.lite.model.LoginListener;
import app.lite.model.SilentLoginCallback;
import app.lite.model.ThirdPartyLoginHelper;
import app.lite.model.ThirdPartyLoginListener;
import app.passport.model.AuthChannelConfig.ChannelConfig;
import app.passport.proxy.PassportHttpProxy;
import agent.response.VerificationManager;
import agent.response.LoginState;
import app.passport.util.HttpRequest;
import app.lite.ui.PassportUtils;
import app.passport.json.JsonUtils;
import app.authcheck.PsdkUtils;
import app.authcheck.PassportHelper;
import d.a.p.p.mobilelogin.MobileLoginHelper;
import app.login.callback.LoginCallbackHolder;
import app.login.callback.LoginSession;
import app.login.callback.PhoneLoginHandler;
import app.login.callback.SingleAppLoginHandler;
import passport.xiaomi.login.ClickDebouncer;

import java.lang.ref.SoftReference;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.video.module.icommunication.Callback;

public class ThirdLoginPresenter implements ThirdPartyLoginListener {
    /**
     * May be null; every call made on it in this class is guarded, and the login handlers receive
     * it only through soft references.
     */
    public LoginActions view;

    /**
     * Setting debounceEnabled lets the next onActivityReady pass without waiting out the 8000 ms
     * interval.
     */
    public static void markWeixinReturned(ThirdLoginPresenter presenter) {
        ClickDebouncer.debounceEnabled = true;
    }

    /**
     * Records a fixed error code against weixin_auth and sends the matching fail pingback; it is
     * used when the auth answer yields no usable code.
     */
    public static void reportWeixinFailure(ThirdLoginPresenter presenter) {
        PingbackState.instance.setErrorCode("Z10002", "Z10002", "weixin_auth");
        PassportStatistics.sendFailPingback("weixin_auth");
    }

    /**
     * view.onCancel is called as the flow begins, and view.onRetry is called when a flow ends in
     * the callbacks below.
     */
    @Override
    public void onPrepare(Context context) {
        // 记录数据使用的字段
        LoginRecordStore.record(String.valueOf(2));
        PassportStatistics.beginLogin("TpDoSina", "psina");
        if (view != null) {
            view.onCancel();
        }

        boolean isWbSdkInstalled = StringUtils.isWeiboInstalled(PassportHelper.getAppContext());
        if (isWbSdkInstalled) {
            // 有微博本地，直接快捷授权
            PassportHelper.logPassport("ThirdLoginPresenter-->", "doSinaWeiboSdkLogin with local");

            // PhoneLoginHandler is parked in the LoginCallbackHolder singleton before the activity
            // starts. It holds the view and the presenter only through soft references, which the
            // garbage collector may clear under memory pressure.
            LoginSession session = new LoginSession();
            SoftReference<LoginActions> viewRef = new SoftReference<>(view);
            SoftReference<ThirdPartyLoginListener> pRef = new SoftReference<>(this);
            LoginCallbackHolder.instance.callback = new PhoneLoginHandler(session, pRef, viewRef);

            Intent intent = new Intent(context, WbAuthActivity.class);
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            PassportHelper.logPassport("ThirdLoginPresenter-->", "doSinaWeiboSdkLogin with plugin");
        }
    }

    @Override
    public void onStart(Context context) {
        // 记录数据使用的字段
        LoginRecordStore.record(String.valueOf(4));
        PassportStatistics.beginLogin("TpDoQq", "pqq");
        if (view != null) {
            view.onCancel();
        }
        // The install check goes through the passport config, which must be an ActionHandler or
        // the cast throws ClassCastException.
        boolean isInstalled = ((ActionHandler) PassportHelper.getPassportConfig()).installChecker.isQqInstalled(context);
        if (isInstalled) {
            // 安装了QQ，直接快捷授权
            PassportHelper.logPassport("ThirdLoginPresenter-->", "doQQSdkLogin with local");

            LoginSession session = new LoginSession();
            SoftReference<LoginActions> viewRef = new SoftReference<>(view);
            SoftReference<ThirdPartyLoginListener> pRef = new SoftReference<>(this);
            // Same handoff as onPrepare, but with a SingleAppLoginHandler and QQAuthActivity.
            LoginCallbackHolder.instance.callback = new SingleAppLoginHandler(session, pRef, viewRef);

            Intent intent = new Intent(context, QQAuthActivity.class);
            if (!(context instanceof Activity)) intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            PassportHelper.logPassport("ThirdLoginPresenter-->", "doQQSdkLogin with plugin");
        }
    }

    @Override
    public void onActivityReady(Activity activity) {

        PassportHelper.logPassport("ThirdLoginPresenter-->", "doWeixinLogin start");
        // The gate passes when a flow has ended (debounceEnabled) or when at least 8000 ms have
        // passed since the last accepted start. For example, a last start at 10,000 and now at
        // 15,000 gives 5000 and is rejected, while now at 18,000 gives 8000 and passes. Only an
        // accepted start updates previousClickTime.
        long currentClickTime = System.currentTimeMillis();
        boolean result=false;
        // 未从微信返回且间隔不足8秒时不再发起授权
        if (ClickDebouncer.debounceEnabled || currentClickTime - ClickDebouncer.previousClickTime >= 8000) {
            ClickDebouncer.previousClickTime = currentClickTime;
            result=true;
        }
        if (!result) {
            PassportHelper.logPassport("ThirdLoginPresenter-->", "not back from wechat or duration is < 8s ,so return");
            finishIfNeeded(activity);
            return;
        }
        // 网络检测
        boolean isNetworkAvailable = DeviceUtils.getActiveNetworkInfo(activity) != null;
        if (!isNetworkAvailable) {
            PassportUtils.showToastResId(activity, R.string.psdk_toast_account_vip_net_failure);
            finishIfNeeded(activity);
            return;
        }

        String pkgName = PsdkUtils.packageName;

        // 判断是否安装了微信
        boolean isWeixinInstalled = StringUtils.isWeixinInstalled(activity);
        if (!isWeixinInstalled) {
            PassportUtils.showToastResId(activity, R.string.psdk_weixin_dialog_msg_no_weixin_app);
            finishIfNeeded(activity);
            return;
        }

        // This default refusal text is replaced by the channel config's msg when that msg is
        // non-empty.
        String msg = activity.getString(R.string.psdk_wechat_cant_login);

        // 外部配置是否可以登陆或者展示
        boolean disableWeChannelLogin = false;
        ChannelConfig channelConfig = PassportConfig.instance.config.wx;
        if (channelConfig != null) {
            if (!TextUtils.isEmpty(channelConfig.msg)) {
                msg = channelConfig.msg;
            }
            // Action 1 shows a toast and finishes now. Action 2 shows an error dialog and leaves
            // finishing to ActivityDismissListener when the dialog is dismissed. Any other action
            // lets login go on.
            if (channelConfig.action == 1) {
                disableWeChannelLogin = true;
                PassportUtils.showToastText(activity, msg);
                finishIfNeeded(activity);
            } else if (channelConfig.action == 2) {
                disableWeChannelLogin = true;
                PassportHelper.showLoginErrorDialog(activity, msg, new ActivityDismissListener(this, activity));
            }
        }

        // channelConfig is non-null here, because the flag is only set inside the null check
        // above.
        if (disableWeChannelLogin) {
            if (channelConfig.action != 2) {
                finishIfNeeded(activity);
            }
            PassportHelper.logPassport("ThirdLoginPresenter-->", "checkWxSdkLogin, cant login");
            return;
        }

        //开始微信授权


        ClickDebouncer.debounceEnabled = false;
        // 记录数据使用的字段
        LoginRecordStore.record(String.valueOf(29));
        PassportStatistics.beginLogin("DoWx", "pwechat");

        if (view != null) {
            view.onCancel();
        }
        // Receives the module's answer; every path calls view.onRetry, and each failure ends in
        // onFail, which re-enables the next tap through markWeixinReturned.
        Callback callback = new Callback() {
            // Uses o as the toast text when it is a non-empty String; otherwise it builds
            // psdk_sns_login_fail around the weixin title. It then may finish the activity.
            @Override
            public void onFail(Object o) {
                if (view != null) {
                    view.onRetry();
                }
                String content = activity.getString(R.string.psdk_sns_login_fail, activity.getString(R.string.psdk_sns_title_weixin));
                if (o instanceof String) {
                    String errStr = (String) o;
                    if (!StringUtils.isEmptyString(errStr)) {
                        content = errStr;
                    }
                }
                PassportUtils.showToastText(activity, content);
                finishIfNeeded(activity);
                markWeixinReturned(ThirdLoginPresenter.this);
            }

            // An empty answer or invalid JSON falls through to the generic onFail plus
            // reportWeixinFailure at the end.
            @Override
            public void onSuccess(Object obj) {
                String result = (String) obj;
                PassportHelper.logPassport("ThirdLoginPresenter-->", String.valueOf(result));
                if (view != null) {
                    view.onRetry();
                }
                if (!StringUtils.isEmptyString(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String errorCode = JsonUtils.optJsonString(jsonObject, "wx_error_code");
                        String errorMsg = JsonUtils.optJsonString(jsonObject, "wx_error_msg");
                        PingbackState.instance.setErrorCode(errorCode, errorMsg, "weixin_auth");

                        // Any wx_error_code other than 0 is a failure. -2 and -4 send the cancel
                        // pingback and every other code sends the fail pingback. The code also
                        // picks the toast text: -6 gives psdk_auth_package_sign_err, and a code
                        // such as 5 falls to psdk_auth_exc.
                        if (!"0".equals(errorCode)) {
                            if (!"-2".equals(errorCode) && !"-4".equals(errorCode)) {
                                PassportStatistics.sendFailPingback("weixin_auth");
                            } else
                                PassportStatistics.sendCancelPingback("weixin_auth");
                            String failMsg;
                            // An empty code yields a null message, so onFail shows its default
                            // text.
                            if (StringUtils.isEmptyString(errorCode)) {
                                failMsg = null;
                            } else {
                                int resId;
                                switch (errorCode) {
                                    case "-2":
                                        resId = R.string.psdk_auth_canc;
                                        break;
                                    case "-4":
                                        resId = R.string.psdk_auth_err;
                                        break;
                                    case "-6":
                                        resId = R.string.psdk_auth_package_sign_err;
                                        break;
                                    default:
                                        resId = R.string.psdk_auth_exc;
                                        break;
                                }
                                failMsg = PassportHelper.getAppContext().getString(resId);
                            }
                            onFail(failMsg);
                        } else {
                            PassportUtils.showToastResId(activity, R.string.psdk_auth_ok);
                            String code = JsonUtils.optJsonString(jsonObject, "code");
                            // 获取授权码
                            if (StringUtils.isEmptyString(code)) {
                                onFail(null);
                                ThirdLoginPresenter.reportWeixinFailure(ThirdLoginPresenter.this);
                                return;
                            }
                            // The auth code goes to onResult as data3, with type 29 and empty
                            // strings in the other fields.
                            ThirdLoginPresenter.this.onResult(29, "", "", code, "");
                        }
                        // Returning here skips the generic failure below for every answer that
                        // parsed as JSON.
                        return;
                    } catch (JSONException e) {
                        PassportUtils.reportException(e);
                    }
                }
                onFail(null);
                ThirdLoginPresenter.reportWeixinFailure(ThirdLoginPresenter.this);
            }
        };
        // Action 440 of the "passport_extra" module: the WeChat auth answer as JSON (code and
        // wx_error_code / wx_error_msg), read by the callback above.
        ICommunication<PassportExBean> extraModule = ModuleManager.getInstance().getModule("passport_extra", false);
        extraModule.sendDataToModule(PassportExBean.obtainWithAction(440), callback);
    }

    /**
     * Starts carrier one-key login. The fetched phone number, or an empty string when the fetch
     * fails, goes to doOneKeyLogin, where an empty number ends as a failure shown on the view.
     */
    @Override
    public void onStop(final Context context) {
        if (view != null) {
            view.onCancel();
        }
        PassportStatistics.beginLogin("TpMobileAuth", PsdkUtils.getCarrierCode());
        LoginRecordStore.record("login_last_by_mobile");
        MobileLoginHelper.fetchPhoneNumber(context, new Callback() {
            @Override
            public void onSuccess(Object o) {
                doOneKeyLogin((String) o);
            }

            @Override
            public void onFail(Object o) {
                doOneKeyLogin("");
            }
        });

    }

    /**
     * Types 29, 4 and 2 also send a local broadcast carrying the type as a string. Every type then
     * saves its token, and each outcome of saveAuthToken except onRetry calls view.onRetry plus
     * one matching view method, then re-enables the WeChat debounce.
     */
    @Override
    public void onResult(final int loginType, String data1, String data2, String data3, String data4) {
        // 微信/微博/qq登录完成通知小程序
        if (loginType == 29 || loginType == 4 || loginType == 2) {
            Intent intent = new Intent("BROAD_CAST_LOGIN_CALLBACK_FOR_MINI_PROGRAM");
            intent.putExtra("KEY_LOGIN_TYPE", String.valueOf(loginType));
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(PassportHelper.getAppContext()).sendBroadcast(intent);
        }


        ThirdPartyLoginHelper.saveAuthToken(loginType, data1, data2, data3, data4, "", new LoginListener() {
            @Override
            public void onFinish() {
                if (view != null) {
                    view.onRetry();
                    view.onCode(loginType);
                }
                ThirdLoginPresenter.markWeixinReturned(ThirdLoginPresenter.this);
            }

            @Override
            public void onFailure(String code, String message) {
                if (view != null) {
                    view.onRetry();
                    view.onRecord(loginType, code, message);
                }
                ThirdLoginPresenter.markWeixinReturned(ThirdLoginPresenter.this);
            }

            // Handled exactly like onFailure.
            @Override
            public void onResult(String code, String message) {
                onFailure(code, message);
            }

            @Override
            public void onCancel() {
                if (view != null) {
                    view.onRetry();
                    view.onSwitch();
                }
                ThirdLoginPresenter.markWeixinReturned(ThirdLoginPresenter.this);
            }

            @Override
            public void onSwitch() {
                if (view != null) {
                    view.onRetry();
                    view.onFinish();
                }
                ThirdLoginPresenter.markWeixinReturned(ThirdLoginPresenter.this);
            }

            @Override
            public void onNotify(String info) {
                if (view != null) {
                    view.onRetry();
                    view.onMessage(info);
                }
                ThirdLoginPresenter.markWeixinReturned(ThirdLoginPresenter.this);
            }

            @Override
            public void onError(String title, String message) {
                if (view != null) {
                    view.onRetry();
                    view.showDialog(title, message);
                }
                ThirdLoginPresenter.markWeixinReturned(ThirdLoginPresenter.this);

            }

            @Override
            public void onStatus(String code, String message) {
                if (view != null) {
                    view.onRetry();
                    view.showToast(code, message);
                }
                ThirdLoginPresenter.markWeixinReturned(ThirdLoginPresenter.this);
            }

            // Unlike the other callbacks, it calls only view.onCancel and leaves ClickDebouncer
            // untouched.
            @Override
            public void onRetry() {
                if (view != null) {
                    view.onCancel();
                }
            }

            @Override
            public void onClose() {
                if (view != null) {
                    view.onRetry();
                    view.onClose();
                }
                ThirdLoginPresenter.markWeixinReturned(ThirdLoginPresenter.this);
            }
        });
    }


    public ThirdLoginPresenter(LoginActions view) {
        this.view = view;
    }


    /**
     * 配置要求时关闭此Activity
     *
     * @param activity ac
     */
    public final void finishIfNeeded(Activity activity) {
        // A null activity is ignored, and finishing happens only while PassportConfig.autoLogin is
        // true.
        if (activity != null) {
            if (PassportConfig.instance.autoLogin) {
                activity.finish();
            }
        }
    }

    /***
     * 一键登录
     */
    public void doOneKeyLogin(final String phoneNumber) {
        // The view update is posted to StringUtils.mainHandler, while the verify-fail pingback is
        // sent directly from the calling thread.
        if (!PsdkUtils.isNonEmptyString(phoneNumber)) {
            // 获取失败，通知界面
            StringUtils.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (view != null) {
                        view.onRetry();
                        view.onRecord(15, "", "");
                    }
                }
            });
            PassportStatistics.sendVerifyFailPingback("", "one_key_auth", "one_key_auth");
            return;
        }
        final String number = phoneNumber;
        final SimpleCallback callback = new SimpleCallback() {
            @Override
            public void onComplete() {
                // 一键登录注册成功
                LoginState holder = LoginState.INSTANCE;
                // scanMode 3 selects the quick_regok pingback and any other value selects
                // quick_logok.
                String rse = holder.scanMode == 3 ? "quick_regok" : "quick_logok";
                PassportStatistics.sendAltActPingback(rse);

                if (view != null) {
                    view.onRetry();
                    view.onCode(15);
                }
            }

            @Override
            public void onFailure(String code, String result) {
                // P01118 only shows a toast and keeps the prefetched number. P01119 restarts the
                // whole request with the same number. Any other code reports failure to the view
                // and clears the prefetch.
                if ("P01118".equals(code)) {
                    if (view != null) {
                        view.onRetry();
                        view.showToast("P01118", "P01118");
                    }
                    return;
                }
                if ("P01119".equals(code)) {
                    doOneKeyLogin(number);
                    return;
                }
                if (view != null) {
                    view.onRetry();
                    view.onRecord(15, code, result);
                }
                MobileLoginHelper.clearPrefetch();
            }

            @Override
            public void onCancel() {
                // A cancel is reported as a failure with an empty code and result, which lands in
                // the general failure branch.
                onFailure("", "");
            }
        };
        String carrierCode = PsdkUtils.getCarrierCode();    // 一键登陆方式，运营商
        AppCredentials credentials = PassportHolder.INSTANCE.cache;
        int subActionId = LoginState.INSTANCE.simOperator;
        String prodCode;
        String appKey;
        // The carrier key is chosen from simOperator: 2 uses the CUCC key, 3 the CTCC key, and any
        // other value falls back to CMCC.
        if (subActionId == 2) {
            appKey = credentials.accountId;
            prodCode = "CUCC";
        } else if (subActionId == 3) {
            appKey = credentials.clientId;
            prodCode = "CTCC";
        } else {
            // 默认 CMCC
            appKey = PassportUserState.getCmccAppKeys().second;
            prodCode = "CMCC";
        }
        String sessionToken = VerificationManager.getInstance().getSessionToken();
        String loginState = "";

        // 手机号快速登陆
        HttpRequest fastLoginRequest = PassportApiHelper.getPassportApi().getAuthcookieByMobileTokenNew(number, prodCode, sessionToken, loginState, appKey, "1", 1);
        // The listener is attached before sendRequest, so SilentLoginCallback receives the
        // response and passes it on, with simOperator and the carrier code, to callback.
        fastLoginRequest.listener = new SilentLoginCallback(subActionId, carrierCode, callback);
        PassportHttpProxy instance = PassportHelper.getRequestQueue();
        instance.sendRequest(fastLoginRequest);
    }

}
