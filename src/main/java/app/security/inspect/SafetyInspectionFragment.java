package app.security.inspect;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.beat.R;

import app.device.util.DeviceUtils;
import passport.login.PassportConfig;
import passport.pingback.PassportStatistics;
import app.util5.StringUtils;
import passport.module.PassportApiHelper;
import app.account.flow.FingerprintManager2;
import app.account.flow.SimpleCallback;
import zalvofen.client.ActionHandler;
import app.lite.ui.PassportUtils;
import app.passport.util.ResponseListener;
import app.authcheck.AuthChecker;
import app.passport.model.CheckEnvResult;
import app.passport.core.sms.SmsCallback;
import app.authcheck.PassportHelper;
import app.account.phone.LoginNavigator;
import app.ui.page.PhoneAccountPage;
import d.a.p.verify.AccountVerifier;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Fields are public, and the static helpers (applyInspectionResult, checkRequestCount,
 * verifyUpSms, handlePageAction) read and write them directly through the instance they are given.
 */
public class SafetyInspectionFragment extends PhoneAccountPage {
    public static final int DEFAULT_VALUE = 0;

    /**
     * Read from the "page_action_vcode" key. 0 closes the page at once and -300 shows the blocked
     * screen directly. Of the other values, only 2, 6, 7, 8, 11 and 12 lead anywhere in the
     * routing switches below.
     */
    public int pageAction;
    /**
     * Created in onViewCreated after the -300 check, so it is still null on that path. It runs the
     * check for actions 6, 11 and 12 and fills the protocol text for authType 10.
     */
    public AccountVerifier secureHelper;
    public TextView protocolText;
    /**
     * Only read here, into the change-phone bundle built by goChangePhone; this class never
     * assigns it.
     */
    public boolean bindPhoneEqualsMobile = false;
    /**
     * Reset to 0 by checkNetworkAndInspect and raised by checkRequestCount. AtomicInteger makes
     * the increment and the read a single step.
     */
    public final AtomicInteger pressCount = new AtomicInteger();
    public TextView actionButton;
    public TextView levelText;

    /**
     * Set to true by resumeFlow. It is passed on to the next pages as "from_second_inspect", and
     * in onActivityResult it turns the loading dialog off.
     */
    public boolean fromSecondInspect = false;
    public TextView securePhoneText;
    /**
     * While true, checkRequestCount returns true only from the second call after a reset; this
     * class never sets it to false.
     */
    public boolean requireRepeat = true;
    /**
     * Passed to the next pages and shown after "+86 " for authType 10; no code in this class
     * assigns it.
     */
    public String hiddenPhoneNum;

    /**
     * Null until a reply with code "A00000" arrives; applyInspectionResult and onPageKey both
     * check for null before using it.
     */
    public CheckEnvResult inspectResult;

    /**
     * This layout and the two below are shown one at a time: spinner while waiting, no-network
     * with a retry click, or the level result.
     */
    public RelativeLayout inspectingLayout;
    public RelativeLayout noNetworkLayout;
    public RelativeLayout inspectLayout;
    public ImageView inspectingOuterImage;

    /**
     * Non-null only between startRotateAnimation and stopRotateAnimation.
     */
    public ValueAnimator rotateAnimator;

    /**
     * Bound by initViews; several methods treat null here as a sign that the level views are not
     * bound yet.
     */
    public ImageView levelImage;

    /**
     * Values 200 to 204 make onHiddenChanged resume the flow through resumeFlow; any other value,
     * including the default 0, does nothing there.
     */
    public int uiAction;
    public String phoneNumber;
    public String areaCode;

    public String email;


    /**
     * Fields change only when host.pendingData is a Bundle. A missing int key gives 0 and a
     * missing string key gives null, so each new Bundle overwrites all five fields, not just the
     * keys it contains.
     */
    public final void loadArguments() {
        if (host.pendingData instanceof Bundle) {
            Bundle arguments = (Bundle) host.pendingData;
            pageAction = arguments.getInt("page_action_vcode");
            uiAction = arguments.getInt("UI_ACTION", 0);
            phoneNumber = arguments.getString("phoneNumber");
            areaCode = arguments.getString("areaCode");
            email = arguments.getString("email");
        }
    }

    /**
     * Resumes from the vipInfo held in PassportConfig.Holder rather than inspectResult; a null
     * vipInfo returns without touching the views.
     */
    public final void resumeFlow() {
        // Set before the null check, so later bundles carry from_second_inspect=true even when
        // nothing is resumed.
        fromSecondInspect = true;
        CheckEnvResult vipInfo = PassportConfig.Holder.INSTANCE.vipInfo;
        if (vipInfo == null) {
            return;
        }
        // Level 1 routes by uiAction: 200 and 201 open the modify-password page, 202 opens secure
        // verify, 203 opens bind phone, and 204 opens change phone with action 7 whatever
        // pageAction is. Any other uiAction does nothing.
        switch (vipInfo.level) {
            case 1:
                switch (uiAction) {
                    case 200:
                    case 201:
                        goModifyPwdApply();
                        break;
                    case 202:
                        goSecurityVerify(false);
                        break;
                    case 203:
                        goBindPhone();
                        break;
                    case 204:
                        goChangePhone(7);
                        break;
                }
                break;
            case 2:
                // Level 2 routes by authType, always without a loading dialog. Slide types 3, 2
                // and 9 start with request codes 100, 101 and 102 when a session id exists, and
                // fall back to an SMS code when it does not. For example, authType 9 with a
                // session starts request 102, which onActivityResult later turns into an email
                // code.
                switch (vipInfo.authType) {
                    case 1:
                    case 6:
                    case 7:
                        verifySmsCode(false);
                        break;
                    case 2:
                        String slideToken2 = (FingerprintManager2.getInstance()).sessionId;
                        if (!TextUtils.isEmpty(slideToken2)) {
                            PassportHelper.startSlideVerify(host, this, 101,
                                    slideToken2, PassportHelper.getSourceType(pageAction));
                        } else {
                            verifySmsCode(false);
                        }
                        break;
                    case 9:
                        String slideToken9 = (FingerprintManager2.getInstance()).sessionId;
                        if (!TextUtils.isEmpty(slideToken9)) {
                            PassportHelper.startSlideVerify(host, this, 102,
                                    slideToken9, PassportHelper.getSourceType(pageAction));
                        } else {
                            verifySmsCode(false);
                        }
                        break;
                    case 4:
                        goVerifyUpSms();
                        break;
                    case 3:
                        String slideToken3 = (FingerprintManager2.getInstance()).sessionId;
                        if (!TextUtils.isEmpty(slideToken3)) {
                            PassportHelper.startSlideVerify(host, this, 100,
                                    slideToken3, PassportHelper.getSourceType(pageAction));
                        } else {
                            verifySmsCode(false);
                        }
                        break;
                    // authType 10 is handled only in applyInspectionResult; here it does nothing.
                    case 10:
                        break;
                    case 5:
                        verifyEmailCode(false);
                        break;
                    case 8:
                        showBlockedState();
                        break;
                    default:
                        PassportHelper.logPassport("PhoneSafetyInspectionUI", "authType is Not in");
                        break;
                }
                break;
            // Level 3 shows the blocked screen whatever the uiAction.
            case 3:
                showBlockedState();
                break;
        }
    }

    /**
     * Needs inspectingLayout to be bound already (onViewCreated does that first). It can run more
     * than once, and each run hides the secure-phone and protocol texts, so authType 10 shows them
     * again after calling it.
     */
    public final void initViews() {
        // The help link opens the online service through the config object cast to ActionHandler.
        this.rootView.findViewById(R.id.tv_problems).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ActionHandler) PassportHelper.getPassportConfig()).openOnlineService(host);
            }
        });
        inspectingLayout.setVisibility(View.GONE);
        this.rootView.findViewById(R.id.rl_inspect).setVisibility(View.VISIBLE);
        levelImage = this.rootView.findViewById(R.id.iv_inspect);
        actionButton = this.rootView.findViewById(R.id.tv_inspect_btn1);
        levelText = this.rootView.findViewById(R.id.tv_inspect);
        securePhoneText = this.rootView.findViewById(R.id.psdk_tv_secure_phonenum);
        protocolText = this.rootView.findViewById(R.id.psdk_tv_protocol);
        securePhoneText.setVisibility(View.GONE);
        protocolText.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.psdk_safety_inspection;
    }

    /**
     * Sets the level-2 image, then the text by pageAction; any action not listed keeps whatever
     * text the view already had.
     */
    public final void showLevel2() {
        levelImage.setImageResource(R.drawable.psdk_icon_inspect_level2);
        switch (pageAction) {
            case 8:
            case 11:
                levelText.setText(R.string.psdk_inspect_pwd_level12);
                break;
            case 7:
            case 12:
                levelText.setText(R.string.psdk_inspect_change_phone_level2);
                break;
            case 6:
                // The ticket is cleared before each inspection, so "1" appears here only if it was
                // set again after that.
                String ticket = FingerprintManager2.getInstance().ticket;
                if ("1".equals(ticket)) {
                    levelText.setText(R.string.psdk_inspect_change_main_device_level2);
                } else {
                    levelText.setText(R.string.psdk_inspect_set_main_device_level2);
                }
                break;
            case 2:
                levelText.setText(R.string.psdk_inspect_bind_phone_level2);
                break;
        }
    }


    /**
     * 信息安全认证
     */
    public final void goSecurityVerify(boolean isInspect) {
        // Opens secure verify directly rather than via a Bundle, passing an empty string and null
        // as the last two arguments.
        LoginNavigator.openSecureVerify(host, hiddenPhoneNum, pageAction, phoneNumber, areaCode, email, isInspect, "", null);
    }

    /**
     * 绑定手机号.
     */
    public final void goBindPhone() {
        Bundle params = new Bundle();
        // The bundle always uses action 2, whatever this page's pageAction is. This page also
        // opens with showFragmentWithData, while most other routes use popToFragment.
        params.putInt("page_action_vcode", 2);
        params.putBoolean("KEY_INSPECT_FLAG", true);
        params.putString("psdk_hidden_phoneNum", hiddenPhoneNum);
        // 绑定手机号页
        host.showFragmentWithData(19, params);
    }

    /**
     * 上行验证
     */
    public final void goVerifyUpSms() {
        Bundle params = new Bundle();
        params.putString("phoneNumber", phoneNumber);
        params.putString("areaCode", areaCode);
        params.putBoolean("KEY_INSPECT_FLAG", true);
        params.putBoolean("from_second_inspect", fromSecondInspect);
        params.putInt("page_action_vcode", pageAction);
        params.putString("securityphone", hiddenPhoneNum);
        // Clears the verified flag before the upstream-SMS page opens.
        PassportConfig.Holder.INSTANCE.isVerified = false;
        // 上行短信验证页
        host.popToFragment(11, false, params);
    }

    /**
     * 查询结果进行处理
     */
    public static void applyInspectionResult(SafetyInspectionFragment pageFragment) {
        // The spinner stops first on every path, including actions this method does not handle.
        pageFragment.stopRotateAnimation();
        switch (pageFragment.pageAction) {
            case 2:
            case 6:
            case 7:
            case 8:
            case 11:
            case 12:
                // Only a reply with code "A00000" is shown; a null result or any other code falls
                // through to goDefaultPage, which goes straight to the action page.
                if (pageFragment.inspectResult != null && "A00000".equals(pageFragment.inspectResult.code)) {
                    pageFragment.initViews();
                    switch (pageFragment.inspectResult.level) {
                        // Level 1 shows the action itself on the button and wires
                        // NoVerifyClickListener, whatever label the pageAction case chose.
                        case 1:
                            pageFragment.inspectLayout.setVisibility(View.VISIBLE);
                            pageFragment.inspectingLayout.setVisibility(View.GONE);
                            pageFragment.noNetworkLayout.setVisibility(View.GONE);
                            pageFragment.levelImage.setImageResource(R.drawable.psdk_icon_inspect_level1);
                            switch (pageFragment.pageAction) {
                                case 2:
                                    pageFragment.levelText.setText(R.string.psdk_inspect_bind_phone_level1);
                                    pageFragment.actionButton.setText(R.string.psdk_inspect_bind_phone);
                                    break;
                                case 7:
                                case 12:
                                    pageFragment.levelText.setText(R.string.psdk_inspect_change_phone_level1);
                                    pageFragment.actionButton.setText(R.string.psdk_inspect_change_phone);
                                    break;
                                case 6:
                                    String ticket = FingerprintManager2.getInstance().ticket;

                                    if ("1".equals(ticket)) {
                                        pageFragment.levelText.setText(R.string.psdk_inspect_change_main_device_level1);
                                        pageFragment.actionButton.setText(R.string.psdk_inspect_change_main_device);
                                    } else {
                                        pageFragment.levelText.setText(R.string.psdk_inspect_set_main_device_level1);
                                        pageFragment.actionButton.setText(R.string.psdk_inspect_set_main_device);
                                    }
                                    break;
                                case 11:
                                case 8:
                                    pageFragment.levelText.setText(R.string.psdk_inspect_pwd_level0);
                                    pageFragment.actionButton.setText(R.string.psdk_modify_pwd_title);
                                    PassportStatistics.sendAltActPingback("modpsd_noverify");
                                    break;
                            }
                            pageFragment.actionButton
                                    .setOnClickListener(new NoVerifyClickListener(pageFragment));
                            break;
                        case 2:
                            // Level 2 picks the verification step by authType and lays out the
                            // matching button.
                            switch (pageFragment.inspectResult.authType) {
                                case 1:
                                case 2:
                                case 4:
                                    if (pageFragment.levelImage == null) {
                                        pageFragment.initViews();
                                    }
                                    pageFragment.inspectLayout.setVisibility(View.VISIBLE);
                                    pageFragment.inspectingLayout.setVisibility(View.GONE);
                                    pageFragment.noNetworkLayout.setVisibility(View.GONE);
                                    pageFragment.protocolText.setVisibility(View.GONE);
                                    pageFragment.securePhoneText.setVisibility(View.GONE);
                                    pageFragment.showLevel2();
                                    // The label and listener are set only when both phone number
                                    // and area code are present; otherwise the button keeps its
                                    // previous text and gets no listener here.
                                    if (!TextUtils.isEmpty(
                                            pageFragment.phoneNumber) && !TextUtils
                                            .isEmpty(pageFragment.areaCode)) {
                                        String matchStr = PassportHelper
                                                .maskPhoneNumber(pageFragment.areaCode,
                                                        pageFragment.phoneNumber);
                                        // A detached fragment skips the label and listener, since
                                        // building them needs host resources.
                                        if(!pageFragment.isAdded()){
                                            break;
                                        }
                                        pageFragment.actionButton.setText(String.format(
                                                pageFragment.host
                                                        .getString(R.string.psdk_modify_pwd_entrance_phone_full),
                                                matchStr));
                                        pageFragment.actionButton
                                                .setOnClickListener(new SmsVerifyClickListener(pageFragment, pageFragment.inspectResult.authType));
                                    }
                                    break;
                                case 3: //滑块验证
                                    // A present session id starts the slide check with request
                                    // 100, and onActivityResult then opens the action page; with
                                    // no session the action page opens at once.
                                    String slideToken3 = (FingerprintManager2.getInstance()).sessionId;
                                    if (!TextUtils.isEmpty(slideToken3)) {
                                        PassportHelper.startSlideVerify(pageFragment.host, pageFragment,
                                                100,
                                                slideToken3, PassportHelper.getSourceType(pageFragment.pageAction));
                                    } else {
                                        pageFragment.goDefaultPage();
                                        PassportHelper.logPassport("PhoneSafetyInspectionUI", "no slide token ,so jumpTo default page");
                                    }
                                    break;
                                // One-key verify is the only case that shows the secure phone and
                                // protocol texts, and the "+86 " prefix is fixed.
                                case 10: // 一键验证
                                    if (pageFragment.levelImage == null) {
                                        pageFragment.initViews();
                                    }
                                    pageFragment.inspectLayout.setVisibility(View.VISIBLE);
                                    pageFragment.inspectingLayout.setVisibility(View.GONE);
                                    pageFragment.noNetworkLayout.setVisibility(View.GONE);
                                    pageFragment.protocolText.setVisibility(View.VISIBLE);
                                    pageFragment.securePhoneText.setVisibility(View.VISIBLE);
                                    pageFragment.showLevel2();
                                    pageFragment.securePhoneText.setText("+86 " + pageFragment.hiddenPhoneNum);
                                    pageFragment.secureHelper.setProtocolText(pageFragment.host, pageFragment.protocolText);
                                    pageFragment.actionButton.setText(R.string.psdk_one_key_verify_phone);
                                    pageFragment.actionButton
                                            .setOnClickListener(new SmsVerifyStartListener(pageFragment));
                                    break;
                                case 5:
                                case 9:
                                    if (pageFragment.levelImage == null) {
                                        pageFragment.initViews();
                                    }
                                    pageFragment.inspectLayout.setVisibility(View.VISIBLE);
                                    pageFragment.inspectingLayout.setVisibility(View.GONE);
                                    pageFragment.noNetworkLayout.setVisibility(View.GONE);
                                    pageFragment.securePhoneText.setVisibility(View.GONE);
                                    pageFragment.protocolText.setVisibility(View.GONE);
                                    pageFragment.showLevel2();
                                    // The button is made visible and labelled with the masked
                                    // email only when an email is known.
                                    if (!TextUtils.isEmpty(pageFragment.email)) {
                                        String matchStr = PassportUtils
                                                .maskEmail(pageFragment.email);
                                        pageFragment.actionButton.setVisibility(View.VISIBLE);
                                        pageFragment.actionButton.setText(String.format(
                                                pageFragment.host
                                                        .getString(R.string.psdk_modify_pwd_entrance_email_full),
                                                matchStr));
                                        pageFragment.actionButton
                                                .setOnClickListener(new EmailVerifyClickListener(pageFragment, pageFragment.inspectResult.authType));
                                    }
                                    break;
                                case 8:
                                    pageFragment.showBlockedState();
                                    break;
                                default:
                                    // 认证类型没在预期类型
                                    PassportHelper.logFormat("not in switch case : ", pageFragment.inspectResult.authType);
                                    break;
                            }
                            break;
                        // Level 3 shows the blocked screen for every handled action; actions 8 and
                        // 11 also send an extra pingback.
                        case 3:
                            switch (pageFragment.pageAction) {
                                case 2:
                                case 6:
                                case 7:
                                case 12:
                                    pageFragment.showBlockedState();
                                    break;
                                case 8:
                                case 11:
                                    pageFragment.showBlockedState();
                                    PassportStatistics.sendAltActPingback("modpsd_hiskblock");
                                    break;
                                default:
                                    break;
                            }
                            break;
                        // Unknown levels leave the spinner stopped and the views as initViews set
                        // them, and only log the result.
                        default:
                            PassportHelper.logPassport("PhoneSafetyInspectionUI", pageFragment.inspectResult.toString());
                            break;
                    }
                } else {
                    pageFragment.goDefaultPage();
                }
                break;
            default:
                break;
        }
    }

    // 发送邮箱验证码后的回调
    public SimpleCallback verifyCallback = new SimpleCallback() {

        @Override
        public void onComplete() {
            if(!isAdded()){
                return;
            }
            host.dismissLoading();
            // On success, opens page 34 with the contact data and inspection flags, so that page
            // can continue the same action.
            Bundle params = new Bundle();
            params.putBoolean("KEY_INSPECT_FLAG", true);
            params.putString("phoneNumber", phoneNumber);
            params.putString("areaCode", areaCode);
            params.putString("email", email);
            params.putInt("page_action_vcode", pageAction);
            params.putBoolean("from_second_inspect", fromSecondInspect);
            // 邮箱验证码页
            host.popToFragment(34, false, params);
        }

        @Override
        public void onFailure(String code, String cause) {
            if(!isAdded()){
                return;
            }
            host.dismissLoading();
            // Failures report the code, then show an error dialog with the server's cause and
            // code.
            PassportUtils.reportPsprtStat("", code);
            LoginNavigator.showErrorDialog(host, cause, code, "", null);
        }

        @Override
        public void onCancel() {
            if(!isAdded()){
                return;
            }
            host.dismissLoading();
            PassportStatistics.sendPassportPingback("psprt_timeout",
                    "");
            PassportUtils.showToastResId(host, R.string.psdk_tips_network_fail_and_try);
        }

    };

    /**
     * Uses the token stored from the inspection reply and the user token; the result arrives in
     * verifyCallback.
     */
    public final void verifyEmailCode(boolean showLoading) {
        if (showLoading) {
            host.showLoading(host.getString(R.string.psdk_loading_wait), true);
        }
        PassportApiHelper.sendVerifyEmailCode(FingerprintManager2.getInstance().token, FingerprintManager2.getInstance().getUserToken(), verifyCallback);
    }


    /**
     * Receives the result of sending an SMS code to the phone number and area code.
     */
    public final SmsCallback smsCallback = new SmsCallback() {
        @Override
        public void onComplete() {
            if(!isAdded()){
                return;
            }
            host.dismissLoading();
            PassportUtils.showToastResId(host, R.string.psdk_phone_email_register_vcodesuccess);
            PassportHelper.hideKeyboard(host);
            // On success, opens page 9 with the contact data so the code can be entered there.
            Bundle params = new Bundle();
            params.putString("phoneNumber", phoneNumber);
            params.putString("areaCode", areaCode);
            params.putBoolean("KEY_INSPECT_FLAG", true);
            params.putBoolean("from_second_inspect", fromSecondInspect);
            params.putInt("page_action_vcode", pageAction);
            params.putString("psdk_hidden_phoneNum", hiddenPhoneNum);
            // 短信验证码页
            host.popToFragment(9, false, params);
        }

        @Override
        public void onFailure(String code, String cause) {
            if ((!isAdded())) {
                return;
            }
            host.dismissLoading();
            PassportUtils.reportPsprtStat("", code);
            LoginNavigator.showErrorDialog(host, cause, code, "", null);
        }

        @Override
        public void onCancel() {
            if ((!isAdded())) {
                return;
            }
            host.dismissLoading();
            PassportStatistics.sendPassportPingback("psprt_timeout", "");
            PassportUtils.showToastResId(host, R.string.psdk_tips_network_fail_and_try);
        }

        // When the server asks for more verification, the loading is hidden and the phone-verify
        // page opens with the same contact data and fromSecondInspect.
        @Override
        public void onNeedVerify(String code, String cause) {
            if ((!isAdded())) {
                return;
            }
            host.dismissLoading();
            PassportStatistics.sendPassportPingback("psprt_P00174", "");
            host.openPhoneVerifyWithOptions(true, fromSecondInspect, false, hiddenPhoneNum, phoneNumber, areaCode, pageAction);
        }
    };

    /**
     * Like verifyEmailCode, but sends to phoneNumber and areaCode; the result arrives in
     * smsCallback.
     */
    public final void verifySmsCode(boolean showLoading) {
        if (showLoading) {
            host.showLoading(host.getString(R.string.psdk_loading_wait), true);
        }
        PassportApiHelper.sendVerifyCenterSms(phoneNumber, FingerprintManager2.getInstance().token, FingerprintManager2.getInstance().getUserToken(), areaCode, smsCallback);
    }

    /**
     * 跳转到变更手机号页
     */
    public final void goChangePhone(int pageAction) {
        // The parameter hides the field of the same name: resumeFlow passes 7, while the other
        // callers pass the page's own action.
        Bundle params = new Bundle();
        params.putBoolean("KEY_INSPECT_FLAG", true);
        params.putInt("page_action_vcode", pageAction);
        params.putBoolean("is_bind_phoneNum_equals_mobile_num",
                bindPhoneEqualsMobile);
        host.popToFragment(26, false, params);
    }

    /**
     * 跳转到修改密码申请页
     */
    public final void goModifyPwdApply() {
        // Opens page 35 with the contact data and the hidden phone number.
        Bundle params = new Bundle();
        params.putBoolean("KEY_INSPECT_FLAG", true);
        params.putInt("page_action_vcode", pageAction);
        params.putString("email", email);
        params.putString("phoneNumber", phoneNumber);
        params.putString("areaCode", areaCode);
        params.putString("psdk_hidden_phoneNum", hiddenPhoneNum);
        host.popToFragment(35, false, params);
    }


    /**
     * Clears token, session, ticket and vipInfo first so that values from an earlier inspection
     * cannot be used with this reply.
     */
    public final void startInspect() {
        (FingerprintManager2.getInstance()).setToken(null);
        (FingerprintManager2.getInstance()).setSessionId(null);
        (FingerprintManager2.getInstance()).updateSession(null);
        (FingerprintManager2.getInstance()).setTicket(null);
        PassportConfig.Holder.INSTANCE.vipInfo = null;
        int source = PassportHelper.getSourceType(pageAction);

        PassportApiHelper.checkEnvironment(hiddenPhoneNum, phoneNumber, areaCode, source, new ResponseListener() {
            @Override
            public void onFailed(Object object) {
                // A String failure object is shown as it is; anything else, including null, gets
                // the generic message. For example, onSuccess with a bad code and a null msg ends
                // here with the generic text.
                final String message;
                if (object instanceof String) {
                    message = (String) object;
                } else {
                    message = host.getString(R.string.psdk_security_inspect_error);
                }
                stopRotateAnimation();
                // Closing the error dialog leaves the page.
                PassportHelper.showLoginErrorDialog(host, message, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        host.dispatchBack();
                    }
                });
            }

            @Override
            public void onSuccess(Object object) {
                final CheckEnvResult checkEnvResult = (CheckEnvResult) object;
                if ("A00000".equals(checkEnvResult.code)) {
                    inspectResult = checkEnvResult;
                    // A reply with a token stores it and continues in QueryCallback. A reply
                    // without one is counted, and applied only when checkRequestCount allows it.
                    if (!StringUtils.isEmpty(checkEnvResult.token)) {

                        (FingerprintManager2.getInstance()).setToken(checkEnvResult.token);
                        PassportApiHelper.verifyCenterInit(phoneNumber, areaCode, new QueryCallback(SafetyInspectionFragment.this, checkEnvResult));
                    } else {
                        if (checkRequestCount(SafetyInspectionFragment.this)) {
                            applyInspectionResult(SafetyInspectionFragment.this);
                        }
                    }
                } else {
                    // Codes that need a new login sign the user out before the error dialog
                    // appears.
                    if (AuthChecker.isReLoginCode(checkEnvResult.code)) {
                        PassportHelper.logoutUser(true);
                    }
                    onFailed(checkEnvResult.msg);
                }
            }
        });
    }


    /** After a passed (or skipped) verification the page of the action opens. */
    public static void handlePageAction(SafetyInspectionFragment page) {
        page.goDefaultPage();
    }

    /**
     * Opens the page for the action without any verification; action 8 opens page 30 through
     * showFragment, and actions not listed do nothing.
     */
    public final void goDefaultPage() {
        switch (pageAction) {
            case 8: {
                Bundle params = new Bundle();
                params.putBoolean("KEY_INSPECT_FLAG", true);
                params.putInt("page_action_vcode", pageAction);
                // 修改密码入口页
                host.showFragment(30);
            }
            break;
            case 7:
            case 12:
                goChangePhone(pageAction);
                break;
            case 2:
                goBindPhone();
                break;
            case 11:
                goModifyPwdApply();
                break;
            case 6:
                goSecurityVerify(false);
                break;
            default:
                break;
        }
    }

    /**
     * With requireRepeat true and a counter just reset, the first call gives 1 and returns false,
     * the second gives 2 and returns true, and so does every later call. With requireRepeat false
     * it always returns true.
     */
    public static boolean checkRequestCount(SafetyInspectionFragment pageFragment) {
        if (pageFragment.requireRepeat) {
            return pageFragment.pressCount.incrementAndGet() >= 2;
        }
        return true;
    }

    public final void checkNetworkAndInspect() {
        // The reset makes each attempt need two fresh calls of checkRequestCount.
        pressCount.set(0);
        if (DeviceUtils.getActiveNetworkInfo(host) == null) {
            inspectingLayout.setVisibility(View.GONE);
            inspectLayout.setVisibility(View.GONE);
            noNetworkLayout.setVisibility(View.VISIBLE);
            // The no-network layout becomes the retry target, handled by ActionClickListener.
            noNetworkLayout.setOnClickListener(new ActionClickListener(this));
        } else {
            startRotateAnimation();
            // Actions 6, 11 and 12 are checked through secureHelper; the others call startInspect
            // directly.
            if (pageAction == 6
                    || pageAction == 11
                    || pageAction == 12) {
                secureHelper.checkAndVerify(host, new DelayedRefreshListener(this));
            } else {
                startInspect();
                // 最早也要到3s以后才出结果

                new Handler().postDelayed(new DelayedCheckTask(this), 3000);
            }
        }
    }


    @Override
    public String getStatName() {
        // Empty stat name and, below, a null title.
        return "";
    }

    @Override
    public String getPageTitle() {
        return null;
    }

    @Override
    public void onViewCreated(View contentView, Bundle savedInstanceState) {
        super.onViewCreated(contentView, savedInstanceState);
        this.rootView = contentView;
        // A fresh start reads the host's pending arguments; a restore reads the same five keys
        // that onSaveInstanceState writes.
        if (savedInstanceState == null) {
            loadArguments();
        } else {
            pageAction = savedInstanceState.getInt("page_action_vcode");
            uiAction = savedInstanceState.getInt("UI_ACTION");
            email = savedInstanceState.getString("email");
            phoneNumber = savedInstanceState.getString("phoneNumber");
            areaCode = savedInstanceState.getString("areaCode");
        }
        // Action 0 means no usable action, so the page closes before any view is bound.
        if (pageAction == 0) {
            host.dispatchBack();
            return;
        }
        // The layouts are bound before the -300 branch because showBlockedState calls initViews,
        // which uses inspectingLayout.
        inspectingLayout = (RelativeLayout) this.rootView.findViewById(R.id.rl_inspecting);
        noNetworkLayout = (RelativeLayout) this.rootView.findViewById(R.id.rl_no_network);
        inspectLayout = (RelativeLayout) this.rootView.findViewById(R.id.rl_inspect);
        inspectingOuterImage = (ImageView) this.rootView.findViewById(R.id.iv_inspecting_outer);
        // Action -300 shows the blocked screen with no network check, no request, and no
        // secureHelper.
        if (pageAction == -300) {
            showBlockedState();
            return;
        }
        secureHelper = new AccountVerifier();

        (FingerprintManager2.getInstance()).setToken(null);
        (FingerprintManager2.getInstance()).setSessionId(null);
        (FingerprintManager2.getInstance()).updateSession(null);
        (FingerprintManager2.getInstance()).setTicket(null);
        PassportConfig.Holder.INSTANCE.vipInfo = null;
        checkNetworkAndInspect();
    }

    @Override
    public boolean onPageKey(int keyCode, KeyEvent event) {
        // Sends a back pingback only after a result exists, chosen by its level.
        if (keyCode == KeyEvent.KEYCODE_BACK && inspectResult != null) {
            switch (inspectResult.level) {
                case 1:
                    PassportStatistics.sendPassportPingback("modpsd_noverify_back", "modpsd_noverify");
                    break;
                case 2:
                    PassportStatistics.sendPassportPingback("modpsd_smsverify_back", "modpsd_noverify");
                    break;
                case 3:
                    PassportStatistics.sendPassportPingback("modpsd_hiskblock_back", "modpsd_noverify");
                    break;
            }
        }
        super.onPageKey(keyCode, event);
        // Returns false whatever super returned.
        return false;
    }

    /**
     * Goes to the action page; actions 2, 7, 8, 11 and 12 hide the loading dialog first, while
     * action 6 opens secure verify in inspect mode without hiding it. Any other action does
     * nothing.
     */
    public static void verifyUpSms(SafetyInspectionFragment fragment) {
        switch (fragment.pageAction) {
            case 2:
                fragment.host.dismissLoading();
                fragment.goBindPhone();
                break;
            case 7:
            case 12:
                fragment.host.dismissLoading();
                fragment.goChangePhone(fragment.pageAction);
                break;
            case 8:
            case 11:
                fragment.host.dismissLoading();
                fragment.goModifyPwdApply();
                break;
            case 6:
                fragment.goSecurityVerify(true);
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with data is handled; the returned "token" is saved as the session before
        // any routing.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String backToken = data.getStringExtra("token");
                (FingerprintManager2.getInstance()).updateSession(backToken);
                // Request 100 opens the action page, 101 sends an SMS code and 102 sends an email
                // code. The loading dialog shows only when fromSecondInspect is false, so a
                // resumed flow sends verifySmsCode(false).
                if (requestCode == 100) { // 滑块验证
                    switch (pageAction) {
                        case 2:
                            goBindPhone();
                            break;
                        case 8:
                        case 11:
                            goModifyPwdApply();
                            break;
                        case 7:
                        case 12:
                            goChangePhone(pageAction);
                            break;
                        case 6:
                            // Action 6 opens secure verify in inspect mode unless the flow was
                            // resumed.
                            goSecurityVerify(!fromSecondInspect);
                            break;
                    }
                } else if (requestCode == 101) {
                    verifySmsCode(!fromSecondInspect);
                } else if (requestCode == 102) {
                    verifyEmailCode(!fromSecondInspect);
                }
            }
        }
    }

    /**
     * Does nothing when already stopped. Listeners are removed before cancel so no further
     * rotation is applied, then the field is cleared.
     */
    public final void stopRotateAnimation() {
        if (rotateAnimator != null) {
            rotateAnimator.removeAllUpdateListeners();
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
    }

    /**
     * A detached fragment returns at once. The field is overwritten without cancelling an earlier
     * animator, which is why onHiddenChanged stops first.
     */
    public final void startRotateAnimation() {
        if (!isAdded()) {
            return;
        }
        inspectingLayout.setVisibility(View.VISIBLE);
        noNetworkLayout.setVisibility(View.GONE);
        inspectLayout.setVisibility(View.GONE);
        // One full 0 to 360 degree turn every 600 ms, repeating forever at a constant speed,
        // applied to the outer image.
        rotateAnimator = ValueAnimator.ofFloat(0, 360);
        rotateAnimator.setDuration(600);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.addUpdateListener(
                new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(final ValueAnimator animation) {
                        inspectingOuterImage.setRotation((float) animation.getAnimatedValue());
                    }
                });
        rotateAnimator.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the animator so it no longer updates the image once the view is gone.
        stopRotateAnimation();
    }


    /**
     * This can run before initViews (for example for action -300), so the level views are bound
     * lazily. For action -300 the layouts are bound in onViewCreated before this runs.
     */
    public final void showBlockedState() {
        if (levelImage == null) {
            initViews();
        }
        // Shows the level-3 image and text and an acknowledge button, hiding the other two
        // layouts.
        inspectLayout.setVisibility(View.VISIBLE);
        inspectingLayout.setVisibility(View.GONE);
        noNetworkLayout.setVisibility(View.GONE);
        levelImage.setImageResource(R.drawable.psdk_icon_inspect_level3);
        levelText.setText(R.string.psdk_inspect_pwd_level3);
        actionButton.setText(R.string.psdk_iknown);
        // The button sends a pingback and leaves the page.
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PassportStatistics.sendPassportPingback("modpsd_hiskblock_button",
                        "modpsd_noverify");
                host.dispatchBack();
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On becoming visible, re-reads the pending arguments. For uiAction 200 to 204 it restarts
        // the spinner and resumes. For example, uiAction 204 with a level-1 vipInfo opens change
        // phone with action 7.
        if (!hidden) {
            loadArguments();
            switch (uiAction) {
                case 200:
                case 201:
                case 202:
                case 203:
                case 204:
                    stopRotateAnimation();
                    startRotateAnimation();
                    resumeFlow();
                    break;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys match the ones onViewCreated reads back on restore.
        outState.putInt("page_action_vcode", pageAction);
        outState.putInt("UI_ACTION", uiAction);
        outState.putString("phoneNumber", phoneNumber);
        outState.putString("areaCode", areaCode);
        outState.putString("email", email);
    }
}
