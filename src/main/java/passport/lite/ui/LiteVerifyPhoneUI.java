/*
 * Phone verification page. createView inflates the layout, asks LiteLoginRouter's delegate for a
 * presenter and casts it to a PhoneVerifyController. It then hands the controller the views and
 * wires click and text listeners to it. Depending on the from_second_inspect argument, the
 * controller either changes account at once or shows loading and runs an AccountVerifier check.
 * SMS codes go through LoginManager with smsCallback, whose branches restore the button and then
 * show toasts, start slide verification, open the code page or offer a dialog. onActivityResult
 * handles the region picker and the slide-verify token resend, and passes any other successful
 * result to the controller's verify helper.
 */
package passport.lite.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.iqiyi.beat.R;
import com.iqiyi.passportsdk.bean.Region;

import app.account.flow.FullCallback;
import app.authcheck.PsdkUtils;
import app.passport.model.CheckEnvResult;
import d.a.k.theme.ThemeHolder;
import app.lite.ui.PassportUtils;
import app.account.lite.delegate.LiteLoginDelegate;
import app.account.lite.delegate.LiteLoginRouter;
import ui.primarydevice.PrimaryDeviceListener;
import login.dialog.CallbackClickListener;
import login.dialog.CallbackOnlyClickListener;
import login.dialog.ForwardClickListener;
import app.account.phone.LoginNavigator;
import app.phoneverify.sms.CloseClickListener;
import app.phoneverify.sms.PhoneInputWatcher;
import app.phoneverify.sms.PhoneVerifyController;
import app.phoneverify.sms.RegionClickListener;
import app.phoneverify.sms.PresenterRetryCallback;
import app.phoneverify.sms.PresenterSendCallback;
import d.a.p.verify.AccountVerifier;
import d.a.p.verify.PhoneVerifyHelper;
import passport.login.LoginManager;
import passport.login.PassportConfig;
import passport.pingback.LoginRecordStore;
import passport.pingback.PassportStatistics;
import app.util5.StringUtils;
import app.authcheck.PassportHelper;
import app.ui.dialog3.NeutralDialog;

import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import org.velreren.basecore.widget.CircleLoadingView;

public class LiteVerifyPhoneUI extends LiteBaseUI {

    public View rootView;

    public View bottomLayout;
    public TextView altSubmitView;
    public TextView submitView;
    public TextView regionView;
    public CircleLoadingView loadingView;
    public EditText phoneEdit;
    public static final int NO_ACTION = 0;
    /**
     * Dialling code without the "+", such as "86". It is set from the arguments, the last saved
     * code or the default in updateViews, and changed again by the region picker.
     */
    public String areaCode;
    public String phoneNumber;
    /**
     * When true, createView sends the controller straight to changeAccount and skips the
     * environment check.
     */
    public boolean fromSecondInspect;

    public PrimaryDeviceListener presenter;
    /**
     * Token returned by slide verification (request 1501). sendSmsCode passes it only when isSms
     * is true.
     */
    public String smsToken;

    @Override
    public View createView(Bundle savedInstanceState) {
        rootView = createRootView();

        LiteLoginDelegate delegate = LiteLoginRouter.delegate;
        // presenter is null when no delegate is registered. The cast below expects it to be a
        // PhoneVerifyController.
        presenter = delegate != null ? delegate.createPresenter(this.activity, this) : null;

        PassportStatistics.sendAltActPingbackNow(getPageName());

        PhoneVerifyController controller = (PhoneVerifyController) presenter;
        // From here on, the view fields are assigned through controller.fragment rather than
        // directly on this object. That instance's fields are the ones its showLoading,
        // hideLoading and isPhoneInputValid read.
        controller.editPhoneLayout = (ViewGroup) rootView.findViewById(R.id.phone_my_account_edit_phone_layout);
        controller.inspectVerifyLayout = (ViewGroup) rootView.findViewById(R.id.psdk_inspect_verify_layout);
        controller.forbiddenLayout = (ViewGroup) rootView.findViewById(R.id.psdk_rl_forbidden);
        rootView.findViewById(R.id.psdk_on_key_verify).setOnClickListener(controller);
        rootView.findViewById(R.id.psdk_tv_change_accout).setOnClickListener(controller);
        controller.securePhoneView = (TextView) rootView.findViewById(R.id.psdk_tv_secure_phonenum);
        controller.protocolView = (TextView) rootView.findViewById(R.id.psdk_tv_protocol);
        controller.fragment.loadingView = (CircleLoadingView) rootView.findViewById(R.id.loading_view);
        CircleLoadingView controllerLoadingView = controller.fragment.loadingView;
        // The spinner takes the theme's accent colour when one is set and otherwise keeps its
        // default.
        String loadingColor = ThemeHolder.INSTANCE.colors.colorAccentGreen;
        if (!TextUtils.isEmpty(loadingColor)) {
            controllerLoadingView.setLoadingColor(StringUtils.parseColor(loadingColor));
        }
        controller.fragment.bottomLayout = rootView.findViewById(R.id.rl_btl);
        controller.fragment.altSubmitView = (TextView) rootView.findViewById(R.id.tv_submit2);
        controller.fragment.submitView = (TextView) rootView.findViewById(R.id.tv_submit);
        controller.fragment.regionView = (TextView) rootView.findViewById(R.id.phone_my_account_region_choice);
        rootView.findViewById(R.id.phone_my_account_region_choice)
                .setOnClickListener(new RegionClickListener(controller));
        controller.fragment.phoneEdit = (EditText) rootView.findViewById(R.id.et_phone);
        controller.fragment.phoneEdit.addTextChangedListener(new PhoneInputWatcher(controller));
        LiteVerifyPhoneUI fragment = controller.fragment;
        // Tapping the bottom layout triggers the fragment's send-code listener.
        fragment.bottomLayout.setOnClickListener(fragment.sendCodeClickListener);
        // Submit and the bottom layout start disabled. After a region pick, onActivityResult
        // re-enables them according to isPhoneInputValid.
        controller.fragment.submitView.setEnabled(false);
        controller.fragment.bottomLayout.setEnabled(false);
        rootView.findViewById(R.id.iv_close).setOnClickListener(new CloseClickListener(controller));
        Bundle arguments = controller.fragment.getArguments();
        if (arguments != null) {
            // The arguments preset the second-inspect flag and the number and area code that
            // updateViews shows.
            controller.fragment.fromSecondInspect = arguments.getBoolean("from_second_inspect");
            controller.fragment.phoneNumber = arguments.getString("phoneNumber");
            controller.fragment.areaCode = arguments.getString("areaCode");
            arguments.getString("areaName");
        }
        controller.verifyHelper = new PhoneVerifyHelper(controller.activity, controller.fragment);
        // The new helper's cache is cleared before any verification starts.
        controller.verifyHelper.clearCache();
        controller.accountVerifier = new AccountVerifier();
        if (controller.fragment.fromSecondInspect) {
            controller.changeAccount();
        } else {
            // Loading is shown before the asynchronous check, and PresenterSendCallback receives
            // its outcome.
            controller.activity.showLoading(null, true);
            controller.accountVerifier.checkAndVerify(controller.activity, new PresenterSendCallback(controller));
        }
        // Runs after the arguments are read, so an argument area code and number take priority
        // over saved records.
        controller.fragment.updateViews();

        // The theme is applied after every view is set up, so it covers the whole tree.
        LoginNavigator.applyTheme(rootView);
        return rootView;
    }

    public View createRootView() {
        return View.inflate(activity, R.layout.psdk_lite_verify_phone, null);
    }

    public Fragment getSelfFragment() {
        return this;
    }

    public String getPageName() {
        return "ol_verification_phone";
    }

    /**
     * One listener instance, attached in createView and again in hideLoading.
     */
    public View.OnClickListener sendCodeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onSendCodeClicked();
        }
    };

    /**
     * The click goes to the controller's sendSmsCode, not this class's sendSmsCode(boolean,
     * boolean).
     */
    public void onSendCodeClicked() {
        ((PhoneVerifyController) presenter).sendSmsCode();
    }

    public void updateViews() {
        // The saved area code is read and the record is then cleared, so the code is used at most
        // once. Priority is the argument code, then the saved code, then "86". Example: no
        // argument and a saved "852" make the region show "+852".
        String areaCode = LoginRecordStore.getLastAreaCode();
        LoginRecordStore.clearRecord();
        if (!TextUtils.isEmpty(this.areaCode)) {
            regionView.setText(new StringBuilder().append("+").append(this.areaCode).toString());
        } else if (!TextUtils.isEmpty(areaCode)) {
            this.areaCode = areaCode;
            regionView.setText(new StringBuilder().append("+").append(this.areaCode).toString());
        } else {
            PassportHelper.getPassportConfig();
            this.areaCode = "86";
            activity.getString(R.string.psdk_phone_my_setting_region_mainland);
            regionView.setText(new StringBuilder().append("+").append(this.areaCode).toString());
        }
        // An empty phoneNumber is reset to "", while a non-empty one is written into the field.
        if (!StringUtils.hasText(phoneNumber)) {
            phoneNumber = "";
        } else {
            phoneEdit.setText(phoneNumber);
            // Puts the cursor after the prefilled number.
            phoneEdit.setSelection(phoneEdit.getText().length());
        }
    }

    public void onSmsSent() {

    }

    /**
     * Area code "86" needs exactly 11 characters and "886" exactly 10; any other code only needs a
     * non-empty field. Example: "86" with 10 digits gives false. Length counts every character in
     * the field, including mask characters.
     */
    public boolean isPhoneInputValid() {
        if ("86".equals(areaCode)) {
            int mLength = phoneEdit.length();
            return mLength == 11;
        }

        if ("886".equals(areaCode)) {
            int mLength = phoneEdit.length();
            return mLength == 10;
        }

        int length = phoneEdit.length();

        return length != 0;
    }

    /**
     * Swaps the submit label for the alternate label and spinner and makes the bottom layout
     * unclickable. submitView must already be bound because it is used directly.
     */
    public void showLoading() {
        if (bottomLayout != null) {
            bottomLayout.setClickable(false);
        }
        if (altSubmitView != null) {
            altSubmitView.setVisibility(View.VISIBLE);
        }

        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        submitView.setVisibility(View.GONE);

    }

    /**
     * Undoes showLoading. Clickability comes back because View.setOnClickListener also makes the
     * view clickable.
     */
    public void hideLoading() {

        if (bottomLayout != null) {
            bottomLayout.setOnClickListener(sendCodeClickListener);
        }

        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (altSubmitView != null) {
            altSubmitView.setVisibility(View.GONE);
        }
        submitView.setVisibility(View.VISIBLE);
    }

    /**
     * If the field holds a masked number equal to the mask of the stored userPhone, the stored
     * number is returned. Otherwise the text is returned as typed, for example any entry without
     * "*".
     */
    public String readPhoneInput() {
        String phone = phoneEdit.getText().toString();
        String realPhone = PassportConfig.Holder.INSTANCE.userPhone;
        if (!StringUtils.isEmpty(phone) && phone.contains("*")
                && PassportHelper.maskPhoneNumber("", realPhone).equals(phone)) {
            phone = realPhone;
        }
        return phone;
    }

    /**
     * send sms verify code
     */
    public void sendSmsCode(boolean needLoading, boolean isSms) {
        if (needLoading) {
            showLoading();
        }

        // This page's getPageName is "ol_verification_phone", so "sl_login" is sent unless a
        // subclass renames the page to "sms_login_embed" after an SMS login.
        if ("LoginBySMSUI".equals(LoginRecordStore.getLastLoginType())
                && getPageName().equals("sms_login_embed")) {
            PassportStatistics.sendPassportPingbackNow("sl_relogin", getPageName());
        } else {
            PassportStatistics.sendPassportPingbackNow("sl_login", getPageName());
        }

        // Saved on the field so that smsCallback can put the number into the Bundle for the next
        // page.
        phoneNumber = readPhoneInput();
        // With isSms the slide-verify token is sent, and otherwise null. Both requests carry
        // getPageCode, derived from action 9 on this page.
        if (isSms) {
            LoginManager.getInstance()
                    .sendSmsCode(getPageCode(), phoneNumber, areaCode, smsToken, smsCallback);
        } else {
            LoginManager.getInstance()
                    .sendSmsCode(getPageCode(), phoneNumber, areaCode, null, smsCallback);
        }
    }

    /**
     * Receives the send outcome. All four branches call hideLoading and re-enable submit, so the
     * button is usable again whatever happens.
     */
    public FullCallback smsCallback = new FullCallback() {

        // Handled as a successful send: a success toast, isVerified cleared, then the code page
        // opened with the number, area code and page action.
        @Override
        public void onStart() {
            hideLoading();
            PassportUtils.showToastResId(activity, R.string.psdk_phone_email_register_vcodesuccess);
            submitView.setEnabled(true);
            Bundle data = new Bundle();
            data.putString("phoneNumber", phoneNumber);
            data.putString("areaCode", areaCode);
            data.putInt("page_action_vcode", getPageAction());
            PassportConfig.Holder.INSTANCE.isVerified = false;

            // shouldShowSmsVerify returns false here, so SmsVerifyFragment is shown under the tag
            // "LiteSmsVerifyUI" unless a subclass overrides it.
            if (shouldShowSmsVerify()) {
                onSmsSent();
            } else {
                SmsVerifyFragment frag = new SmsVerifyFragment();
                frag.setArguments(data);
                frag.showPage(activity, "LiteSmsVerifyUI");
            }
        }


        @Override
        public void onFailure(String code, String msg) {
            PassportStatistics.sendPsprtPingback(getPageName(), code);
            hideLoading();
            submitView.setEnabled(true);
            PassportHelper.hideKeyboard(activity);

            CheckEnvResult envResult = PassportConfig.Holder.INSTANCE.vipInfo;
            // P00223 starts slide verification with request 1501 unless vipInfo.level is 3. Its
            // result returns to onActivityResult, which resends with the token. Any other code, or
            // level 3, shows the server message as a toast.
            if ("P00223".equals(code) && envResult.level != 3) {
                PassportHelper.startSlideVerify(activity, getSelfFragment(),
                        1501, envResult.token,
                        PassportHelper.getSourceType(getPageAction()));
            } else {
                PassportUtils.showToastText(activity, msg);
                PassportStatistics.sendFailPingback(getPageName());
            }
        }

        // Treated as a timeout: a timeout pingback and a network-error toast.
        @Override
        public void onResult(Object object) {
            hideLoading();
            submitView.setEnabled(true);
            PassportStatistics.sendPassportPingbackNow("psprt_timeout", getPageName());
            PassportUtils.showToastResId(activity, R.string.psdk_net_err);
        }

        @Override
        public void onError(String code, String msg) {
            hideLoading();
            submitView.setEnabled(true);
            PassportHelper.hideKeyboard(activity);

            PassportStatistics.sendPassportPingbackNow("psprt_P00174", getPageName());

            // An empty server message falls back to the over-limit tip text.
            msg = StringUtils.isEmpty(msg) ? activity
                    .getString(R.string.psdk_sms_over_limit_tips) : msg;
            // activity.isDialogCode for this page's action decides between a plain toast and the
            // three-button dialog.
            if (!activity.isDialogCode(getPageAction())) {
                PassportUtils.showToastText(activity, msg);
            } else {
                showUseOutWarningDialog(msg);
            }
        }

        // Builds a three-button dialog. Positive starts an activity by class name, neutral calls
        // the activity's openVerifyPage, and negative only sends cancel pingbacks. Positive and
        // neutral pass the same Bundle keys as onStart.
        private void showUseOutWarningDialog(String msg) {

            String alert = activity.getString(R.string.psdk_title_tip);
            String cancel = activity.getString(R.string.psdk_btn_cancel);
            String smsUpString = activity.getString(R.string.psdk_sms_btn_use_up);
            String phoneUpString = activity.getString(R.string.psdk_sms_btn_other_phone_up);

            CallbackOnlyClickListener neutral2Listener;
            CallbackClickListener neutralListener;
            ForwardClickListener negativeListener;
            PassportStatistics.sendAltActPingback("sxdx_dxsx");

            LiteAccountActivity activity = LiteVerifyPhoneUI.this.activity;

            final String pageFrom = LiteVerifyPhoneUI.this.getPageName();

            neutral2Listener = new CallbackOnlyClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PassportConfig.Holder.INSTANCE.isVerified = false;

                    Bundle data = new Bundle();
                    data.putString("phoneNumber", phoneNumber);
                    data.putString("areaCode", areaCode);
                    data.putInt("page_action_vcode", getPageAction());
                    // Falls back to the application context when the fragment has no activity;
                    // then startActivity is used and no result comes back.
                    Context context = LiteVerifyPhoneUI.this.activity != null ? LiteVerifyPhoneUI.this.activity
                            : PassportHelper.getAppContext();
                    Intent intent = new Intent();
                    intent.setClassName(context, "com.iqiyi.pui.verify.PhoneUpSmsDirectActivity");
                    intent.putExtra("key_bundle", data);
                    // Because the call is made on the Activity, request 30009 is delivered to the
                    // activity's onActivityResult, not this fragment's.
                    if (context instanceof Activity) {
                        ((Activity) context).startActivityForResult(intent, 30009);
                    } else {
                        context.startActivity(intent);
                    }

                    PassportStatistics.sendPassportPingback("sxdx_dxsx_sxyz", "sxdx_dxsx");
                    PassportStatistics
                            .sendPassportPingbackNow("psprt_P00174_2/2",
                                    LiteVerifyPhoneUI.this
                                            .getPageName());
                }
            });
            neutralListener = new CallbackClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PassportConfig passportConfig = PassportConfig.Holder.INSTANCE;
                    passportConfig.isVerified = false;
                    // Unlike the positive button, this path also sets isBound before opening the
                    // verify page.
                    passportConfig.isBound = true;

                    Bundle data = new Bundle();
                    data.putString("phoneNumber", phoneNumber);
                    data.putString("areaCode", areaCode);
                    data.putInt("page_action_vcode", getPageAction());

                    LiteVerifyPhoneUI.this.activity.openVerifyPage(false, false, data);
                    PassportStatistics.sendPassportPingback("sxdx_dxsx_sxyz", "sxdx_dxsx");
                    PassportStatistics.sendPassportPingbackNow("psprt_P00174_2/2",
                            LiteVerifyPhoneUI.this
                                    .getPageName());
                }
            });
            // "取消"
            negativeListener = new ForwardClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel sends pingbacks only; the dialog class handles dismissing.
                    PassportStatistics.sendPassportPingbackNow("psprt_P00174_1/2",
                            LiteVerifyPhoneUI.this.getPageName());
                    PassportStatistics.sendPassportPingback("sxdx_dxsx_qx", "sxdx_dxsx");
                    PassportStatistics.sendCancelPingback(LiteVerifyPhoneUI.this.getPageName());
                }
            });
            PassportStatistics
                    .sendAltActPingback(
                            StringUtils.isEmpty(pageFrom) ? "psprt_pop"
                                    : pageFrom);
            // The dialog needs a live activity. The pingbacks above are sent either way.
            if (activity != null) {
                NeutralDialog.NeutralDialogBuilder builder = new NeutralDialog.NeutralDialogBuilder(activity);
                builder.titleText = alert;
                builder.messageText = msg;
                builder.positiveText = smsUpString;
                builder.positiveListener = neutral2Listener;
                builder.neutralText = phoneUpString;
                builder.neutralListener = neutralListener;
                builder.negativeText = cancel;
                builder.negativeListener = negativeListener;
                final NeutralDialog dialog = (NeutralDialog) builder.show();

                // Taps outside the dialog do not close it, so the user has to pick a button.
                dialog.setCanceledOnTouchOutside(false);

                String irDefPackageName = activity.getPackageName();
                // When the host package differs from PsdkUtils.packageName, the message and
                // buttons also get explicit colours; otherwise only sizes and typefaces change.
                if (!(PsdkUtils.packageName.equals(irDefPackageName))) {
                    dialog.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);//标题
                    dialog.messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);//内容
                    dialog.messageView.setTextColor(0xFF00B32D);//内容
                    dialog.messageView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    dialog.confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                    dialog.confirmButton.setTextColor(0xFF040F26);
                    dialog.confirmButton.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    dialog.cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);// 取消
                    dialog.cancelButton.setTextColor(0xFF040F26);
                } else {
                    dialog.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);//标题
                    dialog.messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);//内容
                    dialog.messageView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    dialog.confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                    dialog.confirmButton.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    dialog.cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);// 取消
                }
                dialog.cancelButton.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 0 returns a Region. Its code updates the label, submit and the bottom layout are
        // re-evaluated with isPhoneInputValid, and the code and name are saved.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {

            Region region = data.getParcelableExtra("region");
            if (region != null) {

                areaCode = region.areaCode;
                regionView.setText(new StringBuilder().append("+").append(areaCode).toString());
                submitView.setEnabled(isPhoneInputValid());
                if (bottomLayout != null) {
                    bottomLayout.setEnabled(isPhoneInputValid());
                }

                // Saved so that a later updateViews can fall back to it.
                LoginRecordStore.saveAreaCode(areaCode);
                LoginRecordStore.saveAreaName(region.regionName);
                PassportHelper.showKeyboard(phoneEdit, activity);
            }
        } else if (requestCode == 1501 && resultCode == Activity.RESULT_OK) {
            // The token stays null when no intent came back. The resend still runs with loading
            // and passes smsToken.
            String token = null;
            if (data != null) {
                token = data.getStringExtra("token");
            }
            smsToken = token;
            sendSmsCode(true, true);
        } else if (data != null && resultCode == Activity.RESULT_OK) {
            PhoneVerifyController controller = (PhoneVerifyController) presenter;
            controller.verifyHelper.handleActivityResult(data, requestCode, new PresenterRetryCallback(controller));
        }
    }

    /**
     * Returning false sends onStart to SmsVerifyFragment. A subclass returning true gets
     * onSmsSent, which does nothing here.
     */
    public boolean shouldShowSmsVerify() {
        return false;
    }

    @Override
    public int getPageAction() {
        // Action 9 feeds getPageCode, the Bundles passed on and the back-key pingback label.
        return 9;
    }

    @Override
    public void handleBack() {
        // Back clears the PassportConfig flags and finishes the activity.
        resetAndFinish();
    }
}
