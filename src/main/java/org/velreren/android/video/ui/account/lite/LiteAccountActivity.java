/*
 * Hosts a lightweight login sheet whose setup waits for PassportHelper.handleAuth: only when that
 * callback reports not valid does onCreate read the intent extras, pick the orientation, dim the
 * window, inflate a landscape or portrait layout and let LiteLoginRouter.delegate show the page
 * for the resolved action id, with SmsLoginFragment shown when there is no delegate. The static
 * start helpers build the intent whose extras onCreate reads. Many navigation overrides hand off
 * to a full account screen and then finish, which broadcasts a local LITE_FINISH action. onDestroy
 * undoes onCreate's work and resets shared PassportConfig login fields.
 */
package org.velreren.android.video.ui.account.lite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.iqiyi.beat.R;
import com.iqiyi.passportsdk.model.UserInfo;

import app.lite.ui.base.BaseAccountActivity;
import app.auth.lite.LiteCloseListener;
import app.auth.lite.LiteLayoutListener;
import display.compat.OrientationCompat;
import app.authcheck.PassportHelper;
import passport.login.PassportConfig;
import app.util5.StringUtils;
import app.lite.model.LoginActions;
import app.lite.model.ThirdPartyLoginListener;
import app.lite.ui.PassportUtils;
import app.account.lite.delegate.LiteLoginRouter;
import ui.keyboard.KeyboardUtils;
import passport.lite.ui.LiteBaseUI;
import passport.lite.ui.SmsLoginFragment;
import passport.lite.ui.SmsVerifyFragment;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.video.ui.account.zalvofen.ZalvofenActivity;
import org.velreren.video.module.event.passport.UserTracker;
import org.velreren.video.router.annotation.RouterMap;

/**
 * The registry keys end in 500 to 504, the same biz_sub_id values that onCreate maps to action
 * ids; 505 is mapped there too but has no registry key here.
 */
@RouterMap(registry = {"103_500", "103_501", "103_502", "103_503", "103_504"},
        value = "iqiyi://router/passport/lite")
public class LiteAccountActivity extends BaseAccountActivity {

    // Stays false until the auth callback reads key_landscape; it drives shouldShowBanner and,
    // together with isPadApp, isLandscapeMode.
    public boolean isLandscape = false;
    // Kept so onDestroy can remove the same listener instance; it stays null if the auth callback
    // never built the layout.
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    public String pageTitle;
    public boolean pendingFlag;

    // liteDelegate and liteConfig are filled lazily by getLiteDelegate, not in onCreate.
    public ThirdPartyLoginListener liteDelegate;
    // Read from display metrics in the auth callback before the layout is inflated, so it reflects
    // the whole display height.
    public int screenHeight;
    // This and the next three views are looked up only after setContentView in the auth callback
    // and are null before that.
    public View emptyView;
    public View frameView;
    public View loadingView;
    public View titleView;
    // isPadApp compares the running package name with this value, and a match forces the landscape
    // layout.
    public static final String PAD_PACKAGE = "com.velreren.video.pad";
    // Created in onCreate whatever the auth result is, and stopped in onDestroy.
    public UserTracker userTracker;
    public LoginActions liteConfig;
    /** The page the sheet shows (set by the page when it is created). */
    public LiteBaseUI currentPage;


    // Hands off to the full phone account flow with page 61 and closes the sheet; openPage36,
    // openLoginPage, openVerifyPage and openPhoneLogin follow the same pattern with their own page
    // numbers.
    @Override
    public void openPage61(boolean popBack, boolean clearStack, Bundle data) {
        PassportHelper.startPhoneAccountWithBundle(this, 61, data);
        finish();
    }

    @Override
    public void dispatchPageAction(int step, boolean popBack, boolean clearStack, Bundle data) {
        // Step 6001 only resumes the router delegate and does nothing when there is none; every
        // other step goes to the base class.
        switch (step) {
            case 6001:
                if (LiteLoginRouter.delegate != null) {
                    LiteLoginRouter.delegate.onResume(this);
                }
                break;
            default:
                super.dispatchPageAction(step, popBack, clearStack, data);

        }
    }

    @Override
    public void openPage36(Context context, int screenType, boolean byUser, Bundle data) {
        PassportHelper.startPhoneAccountWithBundle(context, 36, data);
        finish();
    }

    @Override
    public void onAction3(boolean popBack, boolean clearStack, Bundle data) {
        // Unlike the handoffs above, the SMS verify page is shown inside this activity with the
        // bundle as its arguments, and the sheet stays open.
        SmsVerifyFragment smsVerifyFragment = new SmsVerifyFragment();
        smsVerifyFragment.setArguments(data);
        smsVerifyFragment.showPage(this, "LiteSmsVerifyUI");
    }

    @Override
    public void openLoginPage(boolean popBack, boolean clearStack, Bundle data) {
        PassportHelper.startPhoneAccountWithBundle(this, -2, data);
        finish();
    }

    @Override
    public void openVerifyPage(boolean popBack, boolean clearStack, Bundle data) {
        PassportHelper.startPhoneAccountWithBundle(this, 26, data);
        finish();
    }

    @Override
    public void finishWithResult(int resultCode, boolean popBack, boolean clearStack, Bundle data) {
        // resultCode is ignored and the activity is not finished here; only the delegate restores
        // state from the bundle, so without a delegate the call has no effect.
        if (LiteLoginRouter.delegate != null) {
            LiteLoginRouter.delegate.restoreState(this, data);
        }
    }

    // Builds the listener at most once, first creating liteConfig through createStyle and then
    // resolving the listener from it. If there is no delegate, or resolveStyle returns null, the
    // result is null and the next call tries again, reusing any cached liteConfig.
    public ThirdPartyLoginListener getLiteDelegate() {
        if (liteDelegate == null) {
            if (liteConfig == null) {
                liteConfig = LiteLoginRouter.delegate != null ? LiteLoginRouter.delegate.createStyle(this) : null;
            }
            liteDelegate = LiteLoginRouter.delegate != null ? LiteLoginRouter.delegate.resolveStyle(liteConfig) : null;
        }
        return liteDelegate;
    }

    @Override
    public void onBackPressed() {
        // The visible page gets the back key first so it can handle its own back step; the default
        // back behaviour runs only when no page is set.
        LiteBaseUI liteBaseUI = this.currentPage;
        if (null != liteBaseUI) {
            liteBaseUI.onBackKeyClick();
        } else {
            super.onBackPressed();
        }
    }

    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        PassportUtils.initVerify(this);
        PassportHelper.logPassport("LiteAccountActivity--->", "onCreate");
        PassportConfig.Holder.INSTANCE.setNewUser(false);
        // All layout and page setup happens in this callback, so the sheet has no content view
        // until handleAuth answers.
        PassportHelper.handleAuth(this, new ZalvofenActivity.ResultListener() {
            @Override
            public void onResult(boolean isValid) {
                // Only the not-valid outcome continues; a valid result leaves this callback
                // without doing anything.
                if (!isValid) {
                    LiteAccountActivity liteAccountActivity = LiteAccountActivity.this;
                    Intent intent = liteAccountActivity.getIntent();
                    liteAccountActivity.isLandscape = StringUtils.getBooleanParam(intent, "key_landscape", false);
                    // Action id 1 is used when the caller put no actionid extra.
                    int actionId = StringUtils.getIntParam(intent, "actionid", 1);

                    // A reg_key JSON can override the action id, for example
                    // {"biz_params":{"biz_sub_id":"501"}} gives 32. Unknown ids keep the extra's
                    // value, and malformed JSON is reported and leaves it unchanged as well.
                    String regKey = StringUtils.getStringParam(intent, "reg_key");
                    if (!StringUtils.isEmpty(regKey)) {
                        PassportHelper.logPassport("LiteAccountActivity--->", "regKey is : " + regKey);
                        try {
                            JSONObject jSONObject = new JSONObject(regKey);
                            String bizSubId = PassportHelper.optJsonString(PassportHelper.optJsonObject(jSONObject, "biz_params"), "biz_sub_id");
                            if (!StringUtils.isEmpty(bizSubId)) {
                                // 按业务子 id 映射 actionId，未知 id 保持原值
                                switch (bizSubId) {
                                    case "500":
                                        actionId = 54;
                                        break;
                                    case "501":
                                        actionId = 32;
                                        break;
                                    case "502":
                                        actionId = 1;
                                        break;
                                    case "503":
                                        actionId = 10;
                                        break;
                                    case "504":
                                        actionId = 56;
                                        break;
                                    case "505":
                                        actionId = 24;
                                        break;
                                    default:
                                        break;
                                }
                                PassportHelper.logPassport("LiteAccountActivity--->", "handleLiteBizSubId : " + actionId);
                            }
                        } catch (JSONException e13) {
                            PassportUtils.reportException(e13);
                        }
                    }
                    // CLEAR_CALLBACK defaults to true, so the stored loginInfo is dropped unless
                    // the action id is 17 or the caller passed false; with actionid 17 it is
                    // always kept.
                    boolean clearData = intent.getBooleanExtra("CLEAR_CALLBACK", true);
                    if (actionId != 17 && clearData) {
                        PassportHelper.logPassport("LiteAccountActivity--->", "clear login success callback");
                        PassportConfig.Holder.INSTANCE.loginInfo = null;
                    }

                    // setTheme has to run before setContentView further down for the fullscreen
                    // style to apply to the inflated layout.
                    if (isLandscape) {
                        OrientationCompat.setOrientation(liteAccountActivity, 6);
                        setTheme(R.style.psdk_lite_fullscreen);
                        Window window = liteAccountActivity.getWindow();
                        if (window != null) {
                            // The keyboard stays hidden and the window pans instead of resizing.
                            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        }
                    } else {
                        OrientationCompat.setOrientation(liteAccountActivity, 1);
                    }
                    screenHeight = liteAccountActivity.getResources().getDisplayMetrics().heightPixels;
                    Window window = liteAccountActivity.getWindow();
                    // OR-ing the flag keeps the window's existing flags, and the dim amount of 0.2
                    // is set in the same attribute update.
                    if (window != null) {
                        WindowManager.LayoutParams layoutParams = window.getAttributes();
                        layoutParams.flags |= 2;
                        layoutParams.dimAmount = 0.2f;
                        window.setAttributes(layoutParams);
                    }
                    // The pad package gets the landscape layout even when key_landscape is false,
                    // because isLandscapeMode also checks isPadApp.
                    liteAccountActivity.setContentView(liteAccountActivity.isLandscapeMode() ? R.layout.psdk_lite_land : R.layout.psdk_lite);

                    TextView titleTextView = (TextView) liteAccountActivity.findViewById(R.id.tv_title);
                    String title = StringUtils.getStringParam(liteAccountActivity.getIntent(), "title");
                    // The title extra replaces the layout's text only when it is non-empty;
                    // startInternal leaves it out for empty titles.
                    if (!StringUtils.isEmpty(title)) {
                        titleTextView.setText(title);
                    }
                    ImageView imageView = (ImageView) liteAccountActivity.findViewById(R.id.iv_close);
                    // The close view is optional in the layout, so the listener is attached only
                    // when it exists.
                    if (imageView != null) {
                        imageView.setOnClickListener(new LiteCloseListener(liteAccountActivity));
                    }
                    titleView = liteAccountActivity.findViewById(R.id.psdk_common_title_include);
                    emptyView = liteAccountActivity.findViewById(R.id.psdk_lite_empty_view);
                    frameView = liteAccountActivity.findViewById(R.id.psdk_frame_view);
                    loadingView = liteAccountActivity.findViewById(R.id.pr_on_loading);
                    // The same frame is styled as a card in landscape mode and with rounded bottom
                    // corners in portrait.
                    if (liteAccountActivity.isLandscapeMode()) {
                        PassportHelper.setCardBackground(frameView);
                    } else {
                        PassportHelper.setBottomRoundBackground(frameView);
                    }
                    // Stored so onDestroy can pass the same listener back to
                    // removeKeyboardListener.
                    layoutListener = KeyboardUtils.addKeyboardListener(liteAccountActivity, new LiteLayoutListener(liteAccountActivity));
                    // With a delegate, the page for the resolved actionId is placed in frameView;
                    // without one, the SMS login page is shown with no arguments.
                    if (LiteLoginRouter.delegate != null) {
                        LiteLoginRouter.delegate.onItemSelected(liteAccountActivity, frameView, actionId);
                    } else if (LiteLoginRouter.delegate != null) {
                        LiteLoginRouter.delegate.onActivityStart(LiteAccountActivity.this);
                    } else {
                        SmsLoginFragment.showWithoutArguments(liteAccountActivity);
                    }
                    // The activity popup is shown only in portrait; onDestroy dismisses it
                    // whichever orientation was used.
                    if (!isLandscape) {
                        PassportHelper.showActivityPopup(liteAccountActivity);
                        // 仅做非空校验
                        Objects.requireNonNull(PassportHelper.getClient());
                    }
                }
            }
        });

        // The listener's only method has an empty body, so user changes have no effect here.
        userTracker = new UserTracker() {
            @Override
            public void onCurrentUserChanged(UserInfo oldUserInfo, UserInfo newUserInfo) {

            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Shared login state is reset on every destroy so that the next login flow starts without
        // the previous flow's values.
        if (userTracker != null) {
            userTracker.stopTracking();
        }
        // Shared login state is reset on every destroy so that the next login flow starts without
        // the registering, accountPhone, accountEmail or secure values from this one.
        PassportConfig passportConfig = PassportConfig.Holder.INSTANCE;
        passportConfig.registering = false;
        passportConfig.accountPhone = "";
        passportConfig.accountEmail = "";
        passportConfig.secure = false;
        passportConfig.protocolChecked = false;
        // The popup is dismissed even if it was never shown, for example after a valid auth result
        // or in landscape.
        PassportHelper.dismissActivityPopup(this);
        // 仅做非空校验
        Objects.requireNonNull(PassportHelper.getClient());
        if (LiteLoginRouter.delegate != null) {
            LiteLoginRouter.delegate.onDestroyView(this);
        }
        // layoutListener may still be null here when the auth callback never built the layout.
        KeyboardUtils.removeKeyboardListener(this, layoutListener);
    }

    @Override
    public void openPhoneLogin(boolean popBack, boolean clearStack, Bundle data) {
        PassportHelper.startPhoneAccountWithBundle(this, 2, data);
        finish();
    }

    // True for exactly six page names; a null name returns false because equals is called on the
    // literals.
    public final boolean isLiteLoginPage(String pageName) {
        return "LiteSmsLoginUI".equals(pageName) ||
                "LiteMobileLoginUI".equals(pageName) ||
                "LiteEmailPwdLoginUI".equals(pageName) ||
                "LiteReSnsLoginUI".equals(pageName) ||
                "LoginByQRCodeUI".equals(pageName) ||
                "LitePhonePwdLoginUI".equals(pageName);
    }


    // Opens in portrait with empty rpage, block and rseat and never skips the auth check.
    public static void start(Context context, String title, int actionID, boolean clearCallback) {
        startWithFlags(context, false, title, actionID, "", "", "", clearCallback);
    }

    public static void startWithFlags(Context context, boolean isLandscape, String title, int actionID, String rpage, String block, String rseat, boolean clearCallback) {
        startInternal(context, isLandscape, title, actionID, rpage, block, rseat, clearCallback, false);
    }

    // Every extra onCreate reads is written here except reg_key. A null context is replaced by the
    // app context, which is not an Activity, so FLAG_ACTIVITY_NEW_TASK is set for it as well.
    public static void startInternal(Context context, boolean isLandscape, String title, int actionID, String rpage, String block, String rseat, boolean clearCallback, boolean isFromIqiyi) {
        Intent intent = new Intent();
        intent.putExtra("rpage", rpage);
        intent.putExtra("block", block);
        intent.putExtra("rseat", rseat);
        intent.putExtra("key_landscape", isLandscape);
        intent.putExtra("CLEAR_CALLBACK", clearCallback);
        intent.putExtra("key_skip_iqiyi_auth", isFromIqiyi);
        if (context == null) {
            context = PassportHelper.getAppContext();
        }
        intent.setClassName(context, "org.velreren.android.video.ui.account.lite.LiteAccountActivity");
        intent.putExtra("actionid", actionID);
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("title", title);
        }
        // 非 Activity 上下文需在新任务栈中启动
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // Always clears the stored login callback and shows no title override.
    public static void startSimple(Context context, int actionID) {
        startInternal(context, false, "", actionID, "", "", "", true, false);
    }

    @Override
    public void openVerifyDevice(boolean popBack, boolean clearStack, Bundle data) {
        super.openSecurityPage(popBack, clearStack, data);
        finish();
    }


    // Both this and openVerifyDevice open the base class's security page and then close the sheet.
    @Override
    public void openSecurityPage(boolean popBack, boolean clearStack, Bundle data) {
        super.openSecurityPage(popBack, clearStack, data);
        finish();
    }

    // True either when the caller asked for landscape or when running in the pad package.
    public boolean isLandscapeMode() {
        return isLandscape || isPadApp();
    }

    public boolean isPadApp() {
        String packageName = getPackageName();
        return PAD_PACKAGE.equals(packageName);
    }

    @Override
    public void finish() {
        // Passing 0 for both animations suppresses the exit transition; the local broadcast is
        // sent on every finish, including the page handoffs, to receivers registered in the same
        // process.
        super.finish();
        overridePendingTransition(0, 0);
        Intent intent = new Intent("IPassportAction.BroadCast.LITE_FINISH");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    @Override
    public boolean shouldShowBanner() {
        // The banner follows only the key_landscape extra, so pad builds in portrait do not show
        // it.
        return isLandscape;
    }

    // Both this and openLiteAccount60 show the SMS login page inside the sheet, the second passing
    // the given bundle along.
    @Override
    public void openLiteAccount10() {
        SmsLoginFragment.showWithoutArguments(this);
    }

    @Override
    public void openLiteAccount60(Bundle bundle) {
        SmsLoginFragment.showWithBundle(this, bundle);
    }
}
