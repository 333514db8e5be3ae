/*
 * Builds and drives the SMS login-or-register page: the user enters a phone number, requests a
 * code, then types the six-character code to log in. createView wires the views, restores the
 * phone from arguments or PassportConfig.Holder.INSTANCE and resumes the send countdown.
 * onSendCodeClicked checks the number with isPhoneValid and calls loginWithPhone, which checks the
 * account before sendSmsCode; onSmsSent stamps lastSendTime and starts countdownHandler. A
 * six-character code triggers submitSmsCode, which hands the session to RegisterSmsCallback. The
 * phone, its encrypt flag and the protocol choice live in the shared PassportConfig instance.
 */
package passport.lite.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.iqiyi.beat.R;

import app.lite.ui.PassportUtils;
import app.passport.util.ResponseListener;
import app.account.flow.StateCallback;
import passport.login.LoginManager;
import passport.login.PassportConfig;
import passport.login.Task;
import passport.pingback.LoginRecordStore;
import passport.pingback.PassportStatistics;
import passport.pingback.PingbackState;
import app.util5.StringUtils;
import app.authcheck.PassportHelper;
import app.account.lite.delegate.LiteLoginDelegate;
import app.account.lite.delegate.LiteLoginRouter;
import ui.primarydevice.PrimaryDeviceHandler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.velreren.android.video.ui.account.areacode.AreaCodeListActivity;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import org.velreren.basecore.widget.selectview.IconSelectCheckBox;

/**
 * 短信登录&&注册页面
 */

public class SmsLoginFragment extends BaseIdentityVerifyFragment implements CountdownHandler.CountdownListener {

    public static final int defaultIndex = 0;

    /**
     * Time of the last send, shared by every instance because it is static, so a recreated page
     * resumes the same 60-second wait; the initial 0 gives an elapsed time far above 60, so no
     * countdown resumes.
     */
    public static long lastSendTime = 0;

    public ImageView phoneClearButton;
    public View     bottomView;
    public View     otherLoginView;

    public EditText areaCodeInput;
    /**
     * When false, focus changes leave phoneClearButton alone; the clear button sets it back to
     * true.
     */
    public boolean clearOnFocusEnabled = true;

    public IconSelectCheckBox protocolCheckBox;
    /**
     * Mirrors PassportConfig.protocolChecked; the submit button proceeds only while it is true.
     */
    public boolean            protocolAgreed = false;

    /**
     * Built with this page, which implements CountdownListener through onCountTick and
     * onCountFinished.
     */
    public final CountdownHandler countdownHandler = new CountdownHandler(this);

    /**
     * Opens the page without arguments, so createView takes the phone only from PassportConfig.
     */
    public static void showWithoutArguments(LiteAccountActivity activity) {
        new SmsLoginFragment().showPage(activity, "LiteSmsLoginUI");
    }

    @Override
    public int getPageAction() {
        return 4;
    }

    @Override
    public Fragment getSelfFragment() {
        return this;
    }

    @Override
    public String getPageName() {
        return "pssdkhf-ph";
    }

    @Override
    public View createRootView() {
        LiteLoginDelegate delegate = LiteLoginRouter.delegate;
        // A registered delegate supplies the layout; otherwise the landscape or portrait layout is
        // picked from the activity mode.
        return View.inflate(activity, delegate != null ? delegate.getLayoutResId(activity)
                : activity.isLandscapeMode() ? R.layout.psdk_lite_login_sms_base_land : R.layout.psdk_lite_login_sms_base, null);
    }

    @Override
    public View createView(Bundle savedInstanceState) {
        View    pageView    = createRootView();
        activity.frameView.setVisibility(View.VISIBLE);

        otherLoginView = pageView.findViewById(R.id.psdk_other_login);
        otherLoginView.setVisibility(isOtherLoginVisible() ? View.VISIBLE : View.INVISIBLE);
        phoneClearButton = pageView.findViewById(R.id.psdk_phone_clear);
        LiteLoginDelegate checkBoxDelegate = LiteLoginRouter.delegate;
        protocolCheckBox = checkBoxDelegate != null ? checkBoxDelegate.findCheckBox(pageView) : null;
        // The stored choice is reapplied so it survives page recreation; without a delegate
        // protocolAgreed comes only from this stored value.
        protocolAgreed = PassportConfig.Holder.INSTANCE.protocolChecked;
        if (protocolAgreed) {
            if (protocolCheckBox != null) {
                protocolCheckBox.setChecked(true);
            }
        } else if (protocolCheckBox != null) {
            protocolCheckBox.setChecked(false);
        }
        // protocolCheckBox is null when no delegate is registered, so the listener is attached only when it exists.
        if (protocolCheckBox != null) {
            protocolCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    protocolAgreed = isChecked;
                    // Writing the choice back to the shared config keeps it for the next page
                    // instance.
                    PassportConfig.Holder.INSTANCE.protocolChecked = protocolAgreed;
                }
            });
        }
        phoneClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clear phone input and make it editable
                phoneEdit.setText("");
                // Re-enabling undoes the lock applied in createView when an encrypted number was
                // restored.
                phoneEdit.setEnabled(true);
                clearOnFocusEnabled = true;
                // clear phone number in the config
                PassportConfig config = PassportConfig.Holder.INSTANCE;
                config.phone = "";
                config.phoneEncrypt = false;
            }
        });
        submitView = (TextView) pageView.findViewById(R.id.tv_submit);
        regionView = (TextView) pageView.findViewById(R.id.phone_my_account_region_choice);
        regionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //statistic
                PassportStatistics.sendPassportPingbackNow("psprt_region", getPageName());

                PassportHelper.hideKeyboard(activity);
                // KEY_STYLE is 2 in landscape and 1 in portrait; the result returns with request
                // code 0, which onActivityResult passes to super.
                Intent intent = new Intent(activity, AreaCodeListActivity.class);
                if (activity.isLandscapeMode()) {
                    intent.putExtra("KEY_STYLE", 2);
                } else {
                    intent.putExtra("KEY_STYLE", 1);
                }
                intent.putExtra("KEY_AREA_TYPE", 1);
                startActivityForResult(intent, 0);
            }
        });
        areaCodeInput = (EditText) pageView.findViewById(R.id.et_areacode);
        configureInput();
        areaCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // do nothing
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The code is submitted as soon as exactly six characters are present; an invalid
                // phone number instead shows a toast and clears the code field so it can be
                // retyped.
                if (s.length() == 6) {
                    String smsCode = String.valueOf(s);
                    phoneNumber = readPhoneInput();
                    if (isPhoneValid(areaCode, phoneNumber) == false) {
                        PassportUtils.showToastResId(activity, R.string.psdk_enter_correct_phonenum);
                        clearCodeInput();
                        return;
                    }
                    submitSmsCode(phoneNumber, smsCode);
                }
            }
        });
        bottomView = pageView.findViewById(R.id.psdk_lite_bottom_view);
        bottomView.setVisibility(isBottomViewVisible() ? View.VISIBLE : View.INVISIBLE);
        phoneEdit = (EditText) pageView.findViewById(R.id.et_phone);
        configureInput();
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // do nothing
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearButton(String.valueOf(s));
                // Text containing '*' is not copied to the config, so an asterisk value never
                // overwrites the stored number or its encrypt flag; any other edit stores the
                // plain text and clears the flag.
                if (!String.valueOf(s).contains("*")) {
                    PassportConfig.Holder.INSTANCE.phone = String.valueOf(s);
                    PassportConfig.Holder.INSTANCE.phoneEncrypt = false;
                }

            }
        });
        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // While clearOnFocusEnabled is set, losing focus hides the clear button and
                // gaining focus shows it only when the field has text.
                if (!clearOnFocusEnabled) {
                    return;
                }
                if (!hasFocus) {
                    phoneClearButton.setVisibility(View.INVISIBLE);
                } else if (!StringUtils.isEmpty(phoneEdit.getText().toString())) {
                    phoneClearButton.setVisibility(View.VISIBLE);
                }
            }
        });

        // Submit starts disabled; updateClearButton and onCountFinished enable it once the phone
        // input is valid and the countdown window has passed.
        submitView.setEnabled(false);
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without protocol agreement the click only shows the protocol toast and nothing
                // is sent.
                if (protocolAgreed) {
                    sendCodeClickListener.onClick(v);
                } else {
                    PassportUtils.showProtocolToast(activity, protocolCheckBox, R.string.psdk_not_select_protocol_info);
                }
            }
        });

        Bundle data = getArguments();
        // A non-blank phoneNumber argument replaces the config phone and encrypt flag and sets
        // areaCode before super.updateViews runs; a blank or missing one leaves both untouched.
        if (data != null) {
            String phoneNumber = StringUtils.getStringArg(data, "phoneNumber");
            if (!StringUtils.isBlank(phoneNumber)) {
                boolean phone_need_encrypt = StringUtils.getBooleanArg(data, "phone_need_encrypt");
                PassportConfig config = PassportConfig.Holder.INSTANCE;
                config.phone = phoneNumber;
                config.phoneEncrypt = phone_need_encrypt;
                areaCode = data.getString("areaCode");
                data.getString("areaName");
            }
        }
        super.updateViews();


        // 回填已保存的手机号
        EditText phoneNumberEdit = phoneEdit;
        String   phoneLogin      = PassportConfig.Holder.INSTANCE.phone;
        if (!StringUtils.isEmpty(phoneLogin)) {
            //设置手机号
            if (PassportConfig.Holder.INSTANCE.phoneEncrypt) {
                //加密手机号
                String signVal = PassportHelper.maskPhoneNumber("", phoneLogin);
                phoneNumberEdit.setText(signVal);
                // The masked number cannot be edited; the clear button re-enables the field.
                phoneNumberEdit.setEnabled(false);
            } else {
                phoneNumberEdit.setText(phoneLogin);
            }
            phoneNumberEdit.setSelection(phoneNumberEdit.getText().length());
        }
        onPhoneInputReady();

        // Runs again so the clear button and submit state are right even when no text was restored
        // and the phone watcher never fired.
        updateClearButton(phoneEdit.getText().toString());

        // Resumes the countdown for the rest of 60 seconds: with the last send 20 seconds ago,
        // time is 20 and the countdown starts at 40. Math.abs keeps the elapsed seconds
        // non-negative if the clock moved back.
        long time = Math.abs(System.currentTimeMillis() - lastSendTime) / 1000;
        if (time < 60) {
            countdownHandler.countdown = 60 - (int) time;
            countdownHandler.sendEmptyMessage(1);
        }

        LiteLoginDelegate delegate = LiteLoginRouter.delegate;
        if (delegate != null) {
            delegate.bindToolbar(activity, pageView, pageHelper, SmsLoginFragment.this);
        }

        TextView textView = (TextView) pageView.findViewById(R.id.psdk_tv_protocol);
        PassportHelper.setProtocolText(activity, textView);
        textView.setVisibility(isProtocolVisible() ? View.VISIBLE : View.INVISIBLE);

        PassportStatistics.sendAltActPingbackNow(getPageName());
        return pageView;
    }

    /**
     * Visibility hooks a subclass can override; this page shows the bottom view, the other-login
     * entry and the protocol text.
     */
    public boolean isBottomViewVisible() {
        return true;
    }

    public boolean isOtherLoginVisible() {
        return true;
    }

    public boolean isProtocolVisible() {
        return true;
    }

    /**
     * Hook run after createView has filled the phone field; empty here.
     */
    public void onPhoneInputReady() {

    }

    @Override
    public void showLoading() {
        activity.showLoading(null, true);
    }

    @Override
    public void hideLoading() {
        activity.dismissLoading();
    }

    /**
     * Does nothing while areaCodeInput is still null.
     */
    public void clearCodeInput() {
        if (areaCodeInput != null) {
            areaCodeInput.setText("");
        }
    }

    @Override
    public void onSmsSent() {
        // Focus moves to the code field, and the send time is stamped before the countdown starts
        // so a recreated page can resume it from lastSendTime.
        if (areaCodeInput != null) {
            areaCodeInput.requestFocus();
        }
        lastSendTime = System.currentTimeMillis();
        countdownHandler.sendEmptyMessage(1);
    }

    @Override
    public boolean shouldShowSmsVerify() {
        return true;
    }

    public void reportCodeStat() {
        PassportStatistics.sendAltPingbackDirect("pssdkhf-ph-oc", "Passport", getPageName());
    }

    public void reportPsStat() {
        PassportStatistics.sendAltPingbackDirect("pssdkhf-ph-ps", "Passport", getPageName());
    }

    /**
     * Reported by RegisterSmsCallback.onComplete after a successful SMS login.
     */
    public void reportCsStat() {
        PassportStatistics.sendAltActPingbackNow("pssdkhf-phscs");
    }

    /**
     * For area code 86 the number must be 11 characters; with strict checking on outside debug
     * mode it must also match the configured regex, or the built-in one when that setting is
     * empty, e.g. 13812345678 passes through 13[0-9] plus eight digits while 12012345678 fails.
     * Numbers starting with 111, debug mode, strict checking off and every other area code fall
     * through to StringUtils.isValidPhone.
     */
    public final boolean isPhoneValid(String areaCode, String phone) {
        if (!StringUtils.isEmpty(areaCode)
                && "86".equals(areaCode)) {
            if (StringUtils.isEmpty(phone)) {
                return false;
            }

            if (phone.length() != 11) {
                return false;
            }

            if (!PassportHelper.isDebugMode() && PassportHelper.getBooleanSetting("psdk_open_strict_phone_check", false, "default_sharePreference") && !phone.startsWith("111")) {
                String config = PassportHelper.getStringSetting("psdk_phone_regular_expression", "", "default_sharePreference");
                String regExp = StringUtils.isEmpty(config) ? "^(13[0-9]|14[5-9]|15[0-3,5-9]|16[2,5,6,7]|17[0-8]|18[0-9]|19[1,3,5,8,9])\\d{8}$" : config;
                Pattern p     = Pattern.compile(regExp);
                Matcher m     = p.matcher(phone);
                // The regex result is final here; isValidPhone is not consulted when strict
                // checking applies.
                return m.matches();
            }
        }

        return StringUtils.isValidPhone(areaCode, phone);
    }

    /**
     * Marks the start of the LoginBySMSUI timing ended in RegisterSmsCallback.onComplete, shows
     * loading, then asks the server whether the account exists. An existing account goes straight
     * to sendSmsCode(false, false); an unknown one closes loading and shows the protocol dialog,
     * whose retry sends the code through RetryClickListener.
     */
    public void loginWithPhone(final String phone) {
        LoginRecordStore.markStart("LoginBySMSUI");
        showLoading();
        PassportHelper.checkAccountExists(areaCode, phone, new ResponseListener<Object>() {
            @Override
            public void onSuccess(Object value) {
                // value must be a Boolean; the cast unboxes it, so another type or null throws.
                if ((boolean) value) {
                    sendSmsCode(false,false);
                } else {
                    activity.dismissLoading();
                    PassportHelper.hideKeyboard(activity);
                    PassportHelper.showProtocolDialog(activity, new CancelClickListener(SmsLoginFragment.this),
                            new RetryClickListener(SmsLoginFragment.this));
                }
            }

            @Override
            public void onFailed(Object value) {
                // Code P00159 still sends the code, P02040 opens the merge confirmation, and any
                // other failure sends a fail pingback and shows the value as a dialog when it is a
                // String, or a network toast otherwise.
                if ("P00159".equals(value)) {
                    sendSmsCode(false,false);
                } else if ("P02040".equals(value)) {
                    activity.dismissLoading();
                    PassportHelper.openMergeConfirm(activity, SmsLoginFragment.this, "P02040", 2);
                } else {
                    activity.dismissLoading();
                    PassportStatistics.sendFailPingback(getPageName());
                    if (value instanceof String) {
                        PassportHelper.showLoginErrorDialog(activity, (String) value, null);
                    } else {
                        PassportUtils.showToastResId(activity, R.string.psdk_tips_network_fail_and_try);
                    }
                }
            }
        });
    }

    @Override
    public void onSendCodeClicked() {
        // Login stats start and rePwdTimes resets before any check, so this happens even when the
        // network or number check stops the attempt.
        PassportStatistics.beginLogin(getPageName(),"psms");
        PassportConfig.Holder.INSTANCE.rePwdTimes = 0;
        if (!isNetworkAvailable()) {
            PassportUtils.showToastResId(activity, R.string.psdk_net_err);
            return;
        }
        phoneNumber = readPhoneInput();
        if (isPhoneValid(areaCode, phoneNumber)) {
            loginWithPhone(phoneNumber);
        } else {
            PassportUtils.showToastResId(activity, R.string.psdk_enter_correct_phonenum);
        }
    }

    /**
     * Logs in or registers with the typed code; the flag returned with the session becomes
     * RegisterSmsCallback.registerFlow, which picks the success toast and the post-registration
     * path.
     */
    public void submitSmsCode(String phoneNumber, String smsCode) {
        StringUtils.hideSoftInput(areaCodeInput);
        activity.showLoading(null, true);

        // Marks the login type as SMS in the shared pingback state.
        PingbackState.instance.bType = "psms";

        areaCodeInput.post(new Runnable() {
            @Override
            public void run() {
            }
        });

        LoginManager.getInstance().smsLoginOrRegister2(getPageCode(), areaCode, phoneNumber, smsCode, "", new StateCallback() {
            @Override
            public void onFlag(String session, boolean flag) {
                // The code field is cleared right after the session is handed over, whether or not
                // the login then succeeds.
                PassportHelper.loginInternal(session, true, "psms", flag, new RegisterSmsCallback(SmsLoginFragment.this, flag));
                clearCodeInput();
            }

            @Override
            public void onFailure(String code, String msg) {
                if (!isAdded()) {
                    return;
                }
                activity.dismissLoading();
                clearCodeInput();
                // P00182 and P00180 show a login error alert; other codes go to
                // PrimaryDeviceHandler, and the server message is toasted only when it does not
                // handle them. Its task, if run, clears the phone and code and refocuses the phone
                // field.
                if ("P00182".equals(code) || "P00180".equals(code)) {
                    PassportHelper.showLoginErrorAlert(activity, msg, null);
                } else if (!new PrimaryDeviceHandler(activity).handleCodeWithListener(code, msg, new Task() {
                    @Override
                    public void execute() {
                        // 清空输入的手机号
                        if (phoneEdit != null) {
                            phoneEdit.setText("");
                            SmsLoginFragment.this.phoneNumber = "";
                        }
                        if (phoneEdit != null) {
                            phoneEdit.requestFocus();
                        }
                        clearCodeInput();
                    }
                })) {
                    PassportUtils.showToastText(activity, msg);
                }
            }

            @Override
            public void onCancel() {
                if (!isAdded()) {
                    return;
                }
                clearCodeInput();
                activity.dismissLoading();
                String msg = getString(R.string.psdk_net_err);
                PassportUtils.showToastText(activity, msg);
            }
        });
    }

    /**
     * createView reads phoneNumber, phone_need_encrypt and areaCode from these arguments.
     */
    public static void showWithBundle(LiteAccountActivity activity, Bundle data) {
        SmsLoginFragment fragment = new SmsLoginFragment();
        fragment.setArguments(data);
        fragment.showPage(activity, "LiteSmsLoginUI");
    }

    @Override
    public void handleBack() {
        // The back-key cancel pingback is prefixed with onBackKeyEvent, unlike the dialog cancel
        // pingback in CancelClickListener.
        PassportStatistics.sendCancelPingback("onBackKeyEvent" + getPageName());
        closePage();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 7000 results go to the sport merge handler; the area list result (request 0) and
        // all others go to super.
        if (requestCode == 7000) {
            PassportHelper.handleSportMergeResult(activity, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCountTick(int countdown) {
        // Ticks are ignored once the page is detached, since getString needs an attached fragment.
        if (!isAdded()) {
            return;
        }
        submitView.setEnabled(false);
        submitView.setText(getString(R.string.psdk_send_count_authcode, countdown));
    }

    @Override
    public void onCountFinished() {
        if (!isAdded()) {
            return;
        }
        // After the countdown, submit is re-enabled only for a valid phone input; the label always
        // resets.
        if (isPhoneInputValid()) {
            submitView.setEnabled(true);
        }
        submitView.setText(getString(R.string.psdk_bind_phone_number_get_msg_text));
    }

    @Override
    public void updateViews() {
        super.updateViews();
    }

    public final void updateClearButton(String phoneNumber) {
        phoneClearButton.setVisibility(StringUtils.isEmpty(String.valueOf(phoneNumber)) ? View.GONE : View.VISIBLE);
        // Submit follows the input's validity only when more than 60 seconds have passed since the
        // last send, so typing during a countdown cannot re-enable it.
        long time = Math.abs(System.currentTimeMillis() - lastSendTime) / 1000;
        if (time > 60) {
            submitView.setEnabled(isPhoneInputValid());
        }
    }

}
