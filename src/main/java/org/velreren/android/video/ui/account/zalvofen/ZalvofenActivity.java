/*
 * Shows a cross-app login screen that lets a calling app sign in with the account already logged
 * into the main app. `start` builds the launch intent and stores the caller's result callback in
 * the shared PassportConfig singleton. onCreate reads the launch flags and then either inflates
 * the authorization page or asks the SDK for the main app's login info right away.
 * LoginInfoCallback passes that info to bindLoginView, which either fetches a token through a
 * bound service or hands off to the main app through startMainAppLogin. The main app's answer
 * comes back through onNewIntent and is decrypted with the random key kept in mainAppLoginKey, and
 * several failure paths end in fallbackLogin.
 */
package org.velreren.android.video.ui.account.zalvofen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.iqiyi.beat.R;
import com.iqiyi.passportsdk.zalvofen.core.CallerInfo;
import com.iqiyi.passportsdk.zalvofen.core.ZalvofenObj;

import app.account.lite.delegate.LiteLoginDelegate;
import app.account.lite.delegate.LiteLoginRouter;
import app.log.PassportLog;
import agent.response.TimedObjectTask;
import app.zalvofen.TokenServiceConnection;
import app.zalvofen.ZalvofenSdk;
import zalvofen.callback.BundleCallback;
import zalvofen.callback.TokenCallback;
import zalvofen.auth.SignChecker;
import app.lite.ui.PassportUtils;
import app.authcheck.PassportHelper;
import passport.login.PassportConfig;
import passport.pingback.PassportStatistics;
import app.util5.StringUtils;
import display.compat.OrientationCompat;

import java.lang.ref.WeakReference;

import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import org.velreren.video.module.icommunication.Callback;

import psdk.view.PDV;
import psdk.view.PTV;

import framework.core.android.ui.account.page.ExceptionUtils;
import app.lite.ui.base.BaseAccountActivity;
import app.auth.zalvofen.ZalvofenFinishListener;
import app.auth.zalvofen.ZalvofenDismissListener;
import app.auth.zalvofen.ZalvofenLoginListener;

/**
 * 互通登录Activity
 */
public class ZalvofenActivity extends BaseAccountActivity {

    /**
     * Passed as both arguments to finishWithAnimation by every close path in this class.
     */
    public static final int DEFAULT_CODE = 0;

    /**
     * Used as the log tag, and onCreate also stores it in the shared PassportConfig.logTag.
     */
    private static final String TAG = "ZalvofenActivity ";

    /**
     * 发起主应用登录时生成的随机key，用于解密返回的token；大于0表示已经发起了主应用登录
     */
    public long mainAppLoginKey;

    /**
     * View: 用户名
     */
    public TextView nameView;

    /**
     * View: 登录按钮
     */
    public TextView loginButton;

    /**
     * View: 用户头像
     */
    public PDV iconView;

    /**
     * View: 标题，显示调用方应用名
     */
    public PTV titleView;

    /**
     * 当前是否是横屏（如果是横屏，授权页面使用横屏布局）
     */
    public boolean landscape;

    /**
     * 登录结果回调
     */
    public interface ResultListener {
        /**
         * 登录结果
         *
         * @param result 是否成功
         */
        void onResult(boolean result);
    }

    /**
     * Receives the main app's login info asynchronously. It holds the activity only weakly, so an
     * activity destroyed before the SDK answers can still be collected, and both callbacks then
     * return after logging.
     */
    public static class LoginInfoCallback implements BundleCallback {

        /**
         * 持有Activity的弱引用
         */
        public WeakReference<ZalvofenActivity> activityRef;

        public LoginInfoCallback(ZalvofenActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onResult(Bundle bundle) {
            PassportLog.logPassport(TAG, "onGetMainAppUserInfo success");
            // The bundle carries the login flag, nickname, avatar URL and whether main-app
            // authorization is still needed; the last one is read through a helper instead of
            // getBoolean.
            boolean isLogin = bundle.getBoolean("KEY_INFO_ISLOGIN");
            String nickname = bundle.getString("KEY_INFO_UNAME");
            String icon = bundle.getString("KEY_INFO_UICON");
            boolean isNeedMainAppAuth = StringUtils.getBooleanFromBundle(bundle, "KEY_NEED_IQIYI_AUTH");
            ZalvofenActivity activity = activityRef.get();
            if (activity == null) {
                PassportLog.logPassport(TAG, "onGetMainAppUserInfo zalvofenActivity is null, so return");
                return;
            }
            // bindLoginView decides the next step: render the page, fetch a token, or jump to the
            // main app.
            activity.bindLoginView(isLogin, nickname, icon, isNeedMainAppAuth);
        }

        @Override
        public void onFailed() {
            PassportLog.logPassport(TAG, "getMainAppLoginInfo onFail");
            ZalvofenActivity activity = activityRef.get();
            if (activity == null) {
                PassportLog.logPassport(TAG, "onFail zalvofenActivity is null, so return");
                return;
            }
            // Without an authorization page there is nothing to show, so it jumps straight to
            // main-app login. If the main app version is supported, version is 0 and bindMode is
            // false; if not, version is 1 and bindMode is true.
            if(!activity.showAuthPage){
                int version = StringUtils.isMainAppVersionSupported() ? 0 : 1;
                activity.startMainAppLogin(version == 1);
            }else{
                // With the authorization page shown, it falls back to the logged-out layout, whose
                // button starts main-app login.
                activity.bindLoginView(false, null, null, true);
            }
        }
    }

    /**
     * 是否显示授权页面
     */
    public boolean showAuthPage = true;

    /**
     * 直接跳转到此Activity的入口
     *
     * @param activity 页面的启动容器
     * @param rpage    跳转过来时对应的rpage
     * @param block    跳转过来时对应的block
     * @param rseat    跳转过来时对应的rseat
     * @param landscape 页面是否横屏
     * @param showAuthPage 是否显示授权页面
     * @param callback 授权结果回调
     */
    public static void start(final Context activity, String rpage, String block, String rseat, boolean landscape, boolean showAuthPage, Callback<String> callback) {
        // A null context launches nothing and leaves the shared callback untouched.
        if (activity == null) {
            PassportLog.logPassport(TAG, "activity is null ,so return");
            return;
        }

        Intent intent = new Intent(activity, ZalvofenActivity.class);
        // An Activity caller's extras are copied so keys such as otherLogin, otherLoginFinish,
        // actionid and title reach fallbackLogin. A non-Activity context has no task to join, and
        // Android requires FLAG_ACTIVITY_NEW_TASK for that case.
        if (activity instanceof Activity) {
            if (((Activity) activity).getIntent() != null && ((Activity) activity).getIntent().getExtras() != null) {
                intent.putExtras(((Activity) activity).getIntent().getExtras());
            }
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.putExtra("key_landscape", landscape);
        intent.putExtra("rpage", rpage);
        intent.putExtra("rseat", rseat);
        intent.putExtra("block", block);
        intent.putExtra("KEY_SHOW_AUTH_PAGE", showAuthPage);
        // The caller's callback is wrapped as a TimedObjectTask in the shared config. Cancel maps
        // to onFail(null) and execute maps to onSuccess(null), so the callback never receives a
        // string result from here.
        if(callback != null) {
            PassportConfig.Holder.INSTANCE.loginInfo = new TimedObjectTask() {
                @Override
                public void onCancel() {
                    callback.onFail(null);
                }

                @Override
                public void execute() {
                    callback.onSuccess(null);
                }
            };
        }
        // True only when no task is stored. When callback is null, loginInfo keeps whatever an
        // earlier call stored, and this flag reflects that.
        intent.putExtra("CLEAR_CALLBACK", PassportConfig.Holder.INSTANCE.loginInfo == null);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        // Missing extras default to portrait and to showing the authorization page.
        landscape = StringUtils.getBooleanParam(intent, "key_landscape", false);
        String rpage = StringUtils.getStringParam(intent, "rpage");
        String block = StringUtils.getStringParam(intent, "block");
        String rseat = StringUtils.getStringParam(intent, "rseat");
        showAuthPage = StringUtils.getBooleanParam(intent, "KEY_SHOW_AUTH_PAGE", true);

        // The tracking values overwrite those of any earlier launch in the shared singleton.
        PassportConfig.Holder.INSTANCE.rpage = rpage;
        PassportConfig.Holder.INSTANCE.block = block;
        PassportConfig.Holder.INSTANCE.rseat = rseat;

        if (PassportHelper.getAppContext() == null) {
            finish();
        }

        // Landscape uses sensor landscape with a fullscreen theme; portrait is shown as a popup,
        // which onDestroy dismisses.
        if (landscape) {
            OrientationCompat.setOrientation(this, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            setTheme(R.style.psdk_lite_fullscreen);
        } else {
            OrientationCompat.setOrientation(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            PassportHelper.showActivityPopup(this);
        }
        PassportConfig.Holder.INSTANCE.logTag = TAG;

        // The key is restored after recreation so a token that the main app returns later can
        // still be decrypted in onNewIntent; onSaveInstanceState writes it under the same key.
        if(savedInstanceState != null) {
            mainAppLoginKey = savedInstanceState.getLong("iqiyiLoginKey");
        }

        if(showAuthPage){
            setContentView(landscape ? R.layout.psdk_zalvofen_landspace : R.layout.psdk_zalvofen);
            Window window = getWindow();
            if (window != null) {
                WindowManager.LayoutParams lp = window.getAttributes();
                // The window behind is dimmed to 20 percent so the page reads as a dialog over the
                // caller.
                lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                lp.dimAmount = 0.2f;
                window.setAttributes(lp);
            }

            nameView = (TextView) findViewById(R.id.tv_zalvofen_name);
            titleView = (PTV) findViewById(R.id.tv_title);
            loginButton = (TextView) findViewById(R.id.tv_btn1);
            iconView = (PDV) findViewById(R.id.iv_icon_logo);

            //取消按钮
            findViewById(R.id.tv_cancel).setOnClickListener(new ZalvofenFinishListener(this));
            // Cancel and the other-login link each get a listener bound to this activity.
            findViewById(R.id.tv_other).setOnClickListener(new ZalvofenDismissListener(this));

            // The title names the caller only when its package is in SignChecker.authorizedCallers
            // with a non-empty appName; otherwise the layout's default title remains.
            if (!StringUtils.isEmpty(PassportConfig.Holder.INSTANCE.callerPackage)) {
                CallerInfo info = SignChecker.authorizedCallers.get(PassportConfig.Holder.INSTANCE.callerPackage);
                if (info != null && !StringUtils.isEmpty(info.appName)) {
                    if (titleView != null) {
                        titleView.setText(getString(R.string.psdk_zalvofen_applogin, info.appName));
                    }
                }
            }
            // The page starts in the logged-out state. onResume then fetches the real login info
            // because mainAppLoginPending starts as true.
            bindLoginView(false, null, null, true);
        }else{
            PassportLog.logPassport(TAG, "try to getMainAppLoginInfo");
            // With no page, the info is fetched here once; onResume skips its own fetch because
            // showAuthPage is false.
            ZalvofenSdk.fetchZalvofenInfo(new LoginInfoCallback(this));
        }
        PassportStatistics.sendAltActPingback(this.getPageTag());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A key of 0 or less means no main-app login was started by this instance or its saved
        // state, so the intent is ignored.
        if (mainAppLoginKey <= 0) {
            return;
        }
        Handler handler = StringUtils.HANDLER;
        Parcelable parcel = null;
        // Reading a malformed parcel can throw; the exception is reported and treated as no
        // result.
        try {
            parcel = intent == null ? null : intent.getParcelableExtra("EXTRA_ZALVOFEN_OBJ");
        } catch (RuntimeException e) {
            ExceptionUtils.reportException(e);
        }
        ZalvofenObj zalvofenObj = (ZalvofenObj) parcel;
        if (zalvofenObj == null || TextUtils.isEmpty(zalvofenObj.zalvofenToken)) {
            return;
        }
        // The token is decrypted with the key made for this attempt. The sentinel TOKEN_FAILED
        // sends the user to fallback login; any other value is used for the login request, with
        // true passed to ZalvofenLoginListener where fetchZalvofenToken passes false.
        String token = PassportUtils.decryptAes(zalvofenObj.zalvofenToken, mainAppLoginKey);
        if ("TOKEN_FAILED".equals(token)) {
            PassportLog.logPassport(TAG, "ZalvofenTransferActivity.TOKEN_FAILED");
            fallbackLogin();
        } else {
            showLoading(getString(R.string.psdk_loading_wait), true);
            PassportUtils.doOptLogin(false, token, "login_last_by_auth", new ZalvofenLoginListener(this, true));
        }
        // Cleared only after a usable parcel arrives, which stops onResume from running
        // fallbackLogin; the early returns above leave the flag set.
        waitingMainAppLogin = false;
    }

    /**
     * 是否已跳转到主应用并在等待登录结果
     */
    public boolean waitingMainAppLogin = false;

    /**
     * 标识当前是否是第一次resume（第一次resume时不处理waitingMainAppLogin为true的情况）
     */
    public boolean firstResume = true;


    /**
     * 是否需要在onResume时获取主应用登录信息，开始获取token时置为false，获取token失败时重置为true
     */
    public boolean mainAppLoginPending = true;

    @Override
    public void onResume() {
        super.onResume();

        PassportLog.logPassport(TAG, "auth app name:" + PassportConfig.Holder.INSTANCE.callerPackage);
        // With the page shown, each resume re-fetches while the flag is pending, so returning from
        // the main app refreshes the view. bindLoginView and fetchZalvofenToken clear the flag
        // once a logged-in state is handled.
        if(showAuthPage && mainAppLoginPending) {
            PassportLog.logPassport(TAG, "try to getMainAppLoginInfo");
            ZalvofenSdk.fetchZalvofenInfo(new LoginInfoCallback(this));
        }

        // fallbackLogin runs only on a later resume with no page, while not finishing and still
        // waiting. Example: no-page flow, main app opened, user backs out without a result; the
        // resume finds the flag still true and falls back. If onNewIntent delivered a token first,
        // which Android does before onResume, the flag is false and nothing happens.
        if (firstResume || showAuthPage || this.isFinishing() || !waitingMainAppLogin) {
            firstResume = false;
            return;
        }
        fallbackLogin();
        firstResume = false;
    }

    /**
     * 启动主应用登录，同时将waitingMainAppLogin设置为true，并记录下新的随机数
     */
    public final void startMainAppLogin(boolean bindMode) {
        // The flag and a fresh key are set before launching, so onNewIntent and onResume see this
        // attempt's state as soon as control returns.
        PassportLog.logPassport(TAG, "toMainAppLogin for mainapp Auth");
        waitingMainAppLogin = true;
        mainAppLoginKey = PassportUtils.randomLong();
        try {
            ZalvofenSdk.startIqiyiLoginActivity(this, mainAppLoginKey, bindMode);
        } catch (Exception e) {
            PassportLog.logPassport(TAG, "mainapp version < 9.6.5");
            fallbackLogin();
        }
    }

    /**
     * 无法通过主应用登录时的处理：启动其他登录页面或交给代理处理，然后结束当前页面
     */
    public final void fallbackLogin() {
        // If otherLoginFinish is 1, the page only closes. If otherLogin is 1, the host delegate,
        // if set, is attached; otherwise the lite login page is started. Every path then finishes
        // this activity.
        int autoFinish = StringUtils.getIntParam(getIntent(), "otherLoginFinish", 0);
        if (autoFinish != 1) {
            int otherLogin = StringUtils.getIntParam(getIntent(), "otherLogin", 0);
            if (otherLogin == 1) {
                LiteLoginDelegate deleget = LiteLoginRouter.delegate;
                if (deleget != null) {
                    deleget.onHostAttached(ZalvofenActivity.this);
                }
            } else {
                Intent intent = getIntent();
                Intent intent1 = new Intent(this, LiteAccountActivity.class);
                intent1.putExtra("actionid", 1);
                // The skip flag and orientation are forwarded so the replacement page keeps the
                // same layout mode.
                intent1.putExtra("key_skip_iqiyi_auth", true);
                intent1.putExtra("key_landscape", landscape);
                if (intent != null) {
                    intent1.putExtra("rpage", StringUtils.getStringParam(intent, "rpage"));
                    intent1.putExtra("block", StringUtils.getStringParam(intent, "block"));
                    intent1.putExtra("rseat", StringUtils.getStringParam(intent, "rseat"));
                    String actionId = StringUtils.getStringParam(intent, "actionid");
                    intent1.putExtra("actionid", actionId);
                    String title = StringUtils.getStringParam(intent, "title");
                    intent1.putExtra("title", title);
                }
                // Same rule as in start: the flag is true only when no caller task is stored.
                intent1.putExtra("CLEAR_CALLBACK", PassportConfig.Holder.INSTANCE.loginInfo == null);
                this.startActivity(intent1);
            }
        }
        finishWithAnimation(DEFAULT_CODE, DEFAULT_CODE);
    }

    /**
     * 绑定登录状态View显示
     *
     * @param isLogin 是否已登录主应用
     * @param nickname 用户昵称
     * @param icon 用户头像url
     * @param isNeedMainAppAuth 是否需要跳转主应用授权
     */
    public final void bindLoginView(boolean isLogin, String nickname, String icon, boolean isNeedMainAppAuth) {
        // Without a page, a main app that is not logged in, or that needs authorization, routes to
        // main-app login. Only a logged-in main app that needs no authorization gets a direct
        // token fetch, with the same split as the logged-in button below.
        if (!showAuthPage) {//如果不显示授权页面，根据是否已登录、是否需要授权，直接跳转
            if (!isLogin || isNeedMainAppAuth) {
                startMainAppLogin(true);
            } else {
                fetchZalvofenToken();
            }
            return;
        }
        // Clearing mainAppLoginPending here stops onResume from re-fetching and overwriting the
        // logged-in view.
        if (isLogin) {//如果已登录，显示用户头像和昵称
            if (!StringUtils.isEmpty(icon)) {
                iconView.setImageURI(icon);
            }
            mainAppLoginPending = false;
            nameView.setVisibility(View.VISIBLE);
            nameView.setText(nickname);
            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PassportStatistics.sendPassportPingback("sso_login_btn",getPageTag());
                    if (isNeedMainAppAuth) {
                        startMainAppLogin(true);
                    } else {
                        fetchZalvofenToken();
                    }
                }
            });
            return;
        }
        //如果没登录，根据调用方包名显示对应的icon
        if (!StringUtils.isEmpty(PassportConfig.Holder.INSTANCE.callerPackage) && iconView != null) {
            switch (PassportConfig.Holder.INSTANCE.callerPackage) {
                case "com.velreren.game.live":
                    iconView.setImageResource(R.drawable.psdk_icon_boboji);
                    break;
                case "com.iqiyi.jiandan":
                    iconView.setImageResource(R.drawable.psdk_icon_suikechaungzuo);
                    break;
                case "com.iqiyi.ivrcinema.cb":
                    iconView.setImageResource(R.drawable.psdk_icon_vr);
                    break;
                case "tv.pps.mobile":
                    iconView.setImageResource(R.drawable.psdk_icon_suike);
                    break;
                case "com.iqiyi.acg":
                    iconView.setImageResource(R.drawable.psdk_icon_bada);
                    break;
                case "tv.tvguo.androidphone":
                    iconView.setImageResource(R.drawable.psdk_icon_dianshiguo);
                    break;
                case "com.velreren.video.reader":
                    iconView.setImageResource(R.drawable.psdk_icon_yuedu);
                    break;
                case "com.velreren.video.lite":
                    iconView.setImageResource(R.drawable.psdk_icon_fast_iqiyi);
                    break;
                case "com.iqiyi.mall.fanfan":
                    iconView.setImageResource(R.drawable.psdk_icon_fanfan);
                    break;
                case "com.iqiyi.paopao":
                    iconView.setImageResource(R.drawable.psdk_icon_paopao);
                    break;
                case "com.velreren.video.child":
                    iconView.setImageResource(R.drawable.psdk_icon_qibabu);
                    break;
                case "com.iqiyi.comic":
                    iconView.setImageResource(R.drawable.psdk_icon_manhua);
                    break;
                case "com.iqiyi.qixiu":
                    iconView.setImageResource(R.drawable.psdk_icon_qixiu);
                    break;
                case "com.velreren.video":
                // Unknown callers and the main app package itself get the generic zalvofen icon.
                default:
                    iconView.setImageResource(R.drawable.psdk_icon_zalvofen);
                    break;
            }
        }
        // A logged-out state hides the name, and its button always goes through main-app login.
        nameView.setVisibility(View.GONE);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PassportStatistics.sendPassportPingback("sso_login_btn", getPageTag());
                startMainAppLogin(true);
            }
        });
    }

    /**
     * Gets a login token from the main app's service without an authorization round trip. The flag
     * is cleared first so a resume during loading does not start another fetch.
     */
    public final void fetchZalvofenToken() {
        PassportLog.logPassport(TAG, "getZalvofenToken without iqiyi auth");

        mainAppLoginPending = false;
        this.showLoading(getString(R.string.psdk_loading_wait), true);
        TokenCallback callback = new TokenCallback() {
            @Override
            public void onToken(String token) {
                PassportLog.logPassport(TAG, "getZalvofenToken onGetZalvofenToken success");
                PassportUtils.doOptLogin(false, token, "login_last_by_auth", new ZalvofenLoginListener(ZalvofenActivity.this, false));
            }

            // On failure the flag is reset so the next resume with the page shown retries. With no
            // page there is nothing to retry from, so the activity closes.
            @Override
            public void onNetError() {
                PassportLog.logPassport(TAG, "getZalvofenToken onGetZalvofenToken failed");
                dismissLoading();
                PassportUtils.showToastText(ZalvofenActivity.this, getString(R.string.psdk_auth_err));
                mainAppLoginPending = true;
                if (!showAuthPage) {
                    finishWithAnimation(DEFAULT_CODE, DEFAULT_CODE);
                }
            }
        };
        // If the service cannot be bound at all, the same error path runs synchronously.
        if (!ZalvofenSdk.bindZalvofenService(new TokenServiceConnection(callback))) {
            callback.onNetError();
        }
    }

    /**
     * Every finish request, including those from the attached listeners, is routed through
     * finishWithAnimation with DEFAULT_CODE.
     */
    @Override
    public void finish() {
        finishWithAnimation(DEFAULT_CODE, DEFAULT_CODE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs whatever the orientation, and undoes the popup style set for portrait in onCreate.
        PassportHelper.dismissActivityPopup(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses are counted in statistics before the normal key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PassportStatistics.sendPassportPingback("psprt_back", getPageTag());
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pending main-app key across recreation so a late result can still be
        // decrypted.
        outState.putLong("iqiyiLoginKey", mainAppLoginKey);
    }

    @Override
    public String getPageTag() {
        // This tag is sent with the activity pingback, the login-button pingbacks and the back-key
        // pingback.
        return "sso_login";
    }
}
