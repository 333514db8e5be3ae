/*
 * Login page for upstream SMS verification: the user sends a given text from their own phone to a
 * service number, and the page then polls for the result. onViewCreated reads its arguments from
 * host.pendingData or from saved state and calls loadPhoneInfo. loadPhoneInfo fetches the service
 * number, SMS content and upToken, and then shows either the main layout or the retry layout. The
 * send button opens the SMS app. When the page resumes after that, or when the user confirms in
 * the dialog, startCountdown schedules SmsCheckTask on the shared Timer every 2 s.
 * checkSmsCodeMatched stops the polling and posts what=-1 to SmsHandler, which passes smsCode to
 * the LoginController. SmsHandler sends every other message to the failure path in checkFinish.
 */
package app.phoneverify.sms;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iqiyi.beat.R;

import app.account.phone.LoginNavigator;
import app.passport.core.authcheck.JsonHelper;
import app.lite.ui.PassportUtils;
import app.lite.ui.base.FragmentStackActivity;
import app.authcheck.PassportHelper;
import app.login.control.LoginController;
import app.login.control.LoginView;
import app.passport.dialog.CountdownDialog;
import app.passport.dialog.ProblemsDialog;
import app.passport.model.PageConfig;
import app.passport.util.ResponseListener;
import app.ui.page.PhoneAccountPage;
import app.common.text.util.BundleFactory;
import login.dialog.LoadingDialog;
import passport.lite.ui.CountdownHandler;
import passport.login.PassportConfig;
import passport.module.PassportApiHelper;
import passport.pingback.PassportStatistics;
import app.util5.StringUtils;
import psdk.view.PTV;
import psdk.verify.VerifyBeanHolder;
import ui.primarydevice.PrimaryDeviceHandler;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;
import org.velreren.android.video.ui.account.PhoneAccountActivity;

/**
 * 登录上行短信验证页面
 */
public class PhoneVerifyUpSmsUi extends PhoneAccountPage implements View.OnClickListener, LoginView {

    public String areaCode;
    public String serviceNum;
    public String smsContent;
    public String upToken;
    public String phoneNumber;
    public RelativeLayout mainLayout;
    public RelativeLayout errorLayout;
    public TextView phoneNumberText;
    public TextView contentText;
    public TextView serviceNumberText;
    public TextView sendButton;
    public TextView checkButton;
    public ImageView copyImage;
    public ProblemsDialog appealPopup;
    /**
     * Created in onViewCreated without a Looper argument, so it delivers messages on the thread
     * that created it.
     */
    public SmsHandler handler;
    public CountdownDialog countdownDialog;
    public LoginController presenter;
    public static final int DEFAULT_PAGE_VALUE = 0;

    /**
     * startCountdown resets this to 0 each time polling starts.
     */
    public int tickCount = 0;
    public boolean inspectFlag;
    /**
     * Read from page_action_vcode. It selects the stat name, quick mode (4), the exit tip (130)
     * and the source type sent to the server.
     */
    public int pageAction;
    public boolean fromSecondInspect;

    public String smsCode;
    public String email;
    public LoadingDialog progressDialog;
    /**
     * Set only when the SMS app was really launched. onResume consumes it to start polling once.
     */
    public boolean smsSent = false;
    public String hiddenPhoneNumber;
    public boolean changingMDevicePhone;
    /**
     * Blocks startCountdown from scheduling a second task. Lets checkSmsCodeMatched act only once
     * for each polling run.
     */
    public boolean countingDown = false;
    public int pageFrom;
    public String deleteId;

    @Override
    public String getVerifyCode() {
        return deleteId;
    }

    /**
     * One timer, created in onViewCreated, is reused for every polling run. onDestroy cancels it
     * and sets it to null.
     */
    public Timer timer;
    public TimerTask timerTask;

    /**
     * 校验短信验证码是否匹配
     *
     * @param smsCode 校验码
     */
    public static void checkSmsCodeMatched(PhoneVerifyUpSmsUi page, String smsCode) {
        // Calls that come after polling has stopped are ignored. startCountdown sets timerTask
        // before it sets this flag, so timerTask is present here.
        if (page.countingDown) {
            page.smsCode = smsCode;
            Message msg = new Message();
            // SmsHandler treats -1 as success. Any other value counts as a failure.
            msg.what = -1;
            page.handler.sendMessage(msg);
            // Only the task is cancelled. The Timer stays usable, so a later startCountdown can
            // schedule a new task.
            page.timerTask.cancel();
            page.timerTask = null;
            page.countingDown = false;
            PassportHelper.logPassport("PhoneVerifyUpSMSUI", "check message success");
        }
    }

    /**
     * 短信校验失败处理
     */
    public static void checkFinish(PhoneVerifyUpSmsUi page, String smsCode, String status) {
        // Clearing the selected state lets the user tap send or check again after a failure.
        page.resetButtons();
        if (page.countdownDialog != null) {
            page.countdownDialog.dismiss();
        }
        if (page.progressDialog != null) {
            page.progressDialog.dismiss();
        }
        PassportStatistics.sendAltActPingback("sxdx_yzsb");
        // Statuses P00180 and P00182 show the login error alert. Every other status, including
        // null from SmsHandler, tries the primary-device handler and then the generic failure
        // dialog.
        if (!"P00180".equals(status) && !"P00182".equals(status)) {
            PrimaryDeviceHandler primaryDeviceHandler = new PrimaryDeviceHandler(page.host);
            // If the primary-device handler takes the case, no failure dialog is shown.
            if (primaryDeviceHandler.handleCodeWithListener(null, null, null)) return;
            android.app.AlertDialog failDialog = PassportHelper.createConfirmDialog(page.host, null, page.getString(R.string.psdk_sms_check_fail_tips),
                    page.getString(R.string.psdk_btn_OK), new SubmitClickListener(page, null), null, null);
            failDialog.setOnKeyListener(new BackKeyListener(page));
            failDialog.show();
        } else {
            PassportHelper.showLoginErrorAlert(page.host, null, new DismissLogListener(page));
        }
    }

    /**
     * Holds the page through a WeakReference, so a message still in the queue does not keep the
     * page reachable.
     */
    public static class SmsHandler extends Handler {
        public WeakReference<PhoneVerifyUpSmsUi> activityRef;

        public SmsHandler(PhoneVerifyUpSmsUi activity) {
            this.activityRef = new WeakReference<PhoneVerifyUpSmsUi>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PhoneVerifyUpSmsUi ui = this.activityRef.get();
            // If the page has already been collected, the message is dropped.
            if (ui == null) return;

            // For example, what=0 calls checkFinish with a null status and so reaches the generic
            // failure dialog.
            if (msg.what != -1) {
                checkFinish(ui, null, null);
            } else {
                if (ui.countdownDialog != null) {
                    ui.countdownDialog.dismiss();
                }
                ui.resetButtons();
                // The inspect flow hands control to the presenter's action for pageAction. The
                // normal flow asks the presenter to verify smsCode.
                if (ui.inspectFlag) {
                    ui.presenter.handleAction(ui.pageAction);
                } else {
                    // For an entry from the account page with a verify bean, the encrypted uid
                    // identifies the user, so the phone number and area code are blanked before
                    // the request. Otherwise uidEnc is empty.
                    String  uidEnc = ui.isFromAccountPage() && VerifyBeanHolder.verifyBean != null ? VerifyBeanHolder.verifyBean.uidEnc : "";
                    if (ui.isFromAccountPage() && VerifyBeanHolder.verifyBean != null) {
                        ui.phoneNumber = "";
                        ui.areaCode = "";
                    }
                    ui.presenter.requestVerifyCode(ui.pageAction, ui.smsCode, uidEnc);
                }
            }
        }
    }

    @Override
    public boolean onPageKey(int keyCode, KeyEvent event) {
        // Action 130 shows an exit tip before the default key handling. The method returns false
        // whichever key was pressed.
        if (pageAction == 130) {
            LoginNavigator.showExitTip("", "");
        }
        super.onPageKey(keyCode, event);
        return false;
    }

    @Override
    public String getStatName() {
        // Maps pageAction to a stat name: 3 gives psprt_xsbupsms, 4 gives sl_upsms, 10 gives
        // al_hriskupsms, and anything else gives upsms. For 9, isVerified is checked first. For
        // example, isVerified false with isSmsEnabled true gives al_verification_upsms.
        return this.pageAction == 3 ? "psprt_xsbupsms" :
                this.pageAction == 4 ? "sl_upsms" :
                        this.pageAction == 9 ?
                                (PassportConfig.Holder.INSTANCE.isVerified ? "ol_verification_upsms" :
                                        (PassportConfig.Holder.INSTANCE.isSmsEnabled ? "al_verification_upsms" : "verification_upsms")) :
                                this.pageAction == 10 ?
                                        "al_hriskupsms" : "upsms";
    }

    /**
     * 页面显示网络失败控件
     */
    public static void showErrorLayout(PhoneVerifyUpSmsUi page) {
        // The two layouts are never both visible. Tapping the error layout reloads the data
        // through onClick.
        page.errorLayout.setVisibility(View.VISIBLE);
        page.mainLayout.setVisibility(View.GONE);
    }

    /**
     * 展现短信验证内容和电话信息
     */
    public static void showPhoneInfo(PhoneVerifyUpSmsUi page) {
        // An entry from the account page with a verify bean shows the bean's phone as it is. Every
        // other entry shows a masked number built from the area code and the phone number.
        String phoneNumber = (page.isFromAccountPage() && VerifyBeanHolder.verifyBean != null) ? VerifyBeanHolder.verifyBean.phone : PassportHelper.maskPhoneNumber(page.areaCode, page.phoneNumber);
        String smsContent = page.getString(R.string.psdk_sms_bind_phone_number2, page.smsContent);
        String serviceNum = page.getString(R.string.psdk_sms_bind_phone_number3, page.serviceNum);

        page.phoneNumberText.setText(phoneNumber);
        page.contentText.setText(smsContent);
        page.serviceNumberText.setText(serviceNum);
        page.mainLayout.setVisibility(View.VISIBLE);
        page.errorLayout.setVisibility(View.GONE);
    }

    public final void resetButtons() {
        // The selected state works as a busy flag: a selected button ignores taps in onClick.
        sendButton.setSelected(false);
        checkButton.setSelected(false);
    }

    public final void startCountdown() {
        // Needs the timer and countdownDialog that onViewCreated creates. While polling is
        // running, a call does nothing.
        if (!countingDown) {
            countdownDialog.show();
            this.tickCount = 0;
            TimerTask timerTask = new SmsCheckTask(this);
            this.timerTask = timerTask;
            countingDown = true;
            // Delay 0 runs the first check at once, then every 2000 ms. java.util.Timer runs tasks
            // on its own background thread, not the UI thread.
            timer.schedule(timerTask, 0L, 2000L);
        }
    }

    /**
     * 初始化加载短信信息
     */
    public final void loadPhoneInfo() {
        // The arguments are read again on every call, retries included. The cast assumes
        // pendingData, when present, is a Bundle.
        Bundle bundle = (Bundle) host.pendingData;
        if (bundle != null) {
            this.areaCode = bundle.getString("areaCode");
            this.phoneNumber = bundle.getString("phoneNumber");
            this.pageAction = bundle.getInt("page_action_vcode");
            this.inspectFlag = bundle.getBoolean("KEY_INSPECT_FLAG");
            this.fromSecondInspect = bundle.getBoolean("from_second_inspect");
        }

        // Quick mode needs pageAction 4 and the global isQuick flag. It hides the send button,
        // changes the title and moves the main layout 75 dp down.
        boolean isQuick = this.pageAction == 4
                && (PassportConfig.Holder.INSTANCE.isQuick);
        if (isQuick) {
            if (sendButton != null) {
                sendButton.setVisibility(View.GONE);
            }
            if (host instanceof PhoneAccountActivity) {
                ((PhoneAccountActivity) host).setTitleRes(R.string.psdk_title_not_current_phone);
            }
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(0, StringUtils.dpToPx(75.0F), 0, 0);
            mainLayout.setLayoutParams(layoutParams);
        }
        // Stops before any string resource or network call if the page is not attached. The
        // quick-mode layout changes above still take effect.
        if (!isAdded()) return;

        // Entries from the account page do not need a phone number. Any other entry that lacks the
        // area code or the phone number gets the error layout, and no request is sent.
        if (!isFromAccountPage() && (StringUtils.isEmpty(this.areaCode) || StringUtils.isEmpty(this.phoneNumber))) {
            this.errorLayout.setVisibility(View.VISIBLE);
            this.mainLayout.setVisibility(View.GONE);
        } else {
            // The loading indicator is dismissed by the callbacks below, but only when the page is
            // still attached at that time.
            host.showLoading(getString(R.string.psdk_loading_wait), true);
            if (this.inspectFlag) {
                // The inspect flow maps the PageConfig fields redirectUrl, scheme and packageName
                // onto serviceNum, smsContent and upToken. All three must be non-empty before the
                // info is shown.
                PassportApiHelper.verifyCenterInit(this.phoneNumber, this.areaCode, new ResponseListener<PageConfig>() {
                    @Override
                    public void onSuccess(PageConfig data) {
                        if (!PhoneVerifyUpSmsUi.this.isAdded()) return;
                        PhoneVerifyUpSmsUi.this.serviceNum = data.redirectUrl;
                        PhoneVerifyUpSmsUi.this.smsContent = data.scheme;
                        PhoneVerifyUpSmsUi.this.upToken = data.packageName;
                        if (!StringUtils.isEmpty(serviceNum) && !StringUtils.isEmpty(smsContent) && !StringUtils.isEmpty(upToken)) {
                            showPhoneInfo(PhoneVerifyUpSmsUi.this);
                        } else {
                            showErrorLayout(PhoneVerifyUpSmsUi.this);
                        }
                        host.dismissLoading();
                    }

                    @Override
                    public void onFailed(Object obj) {
                        if (!PhoneVerifyUpSmsUi.this.isAdded()) return;
                        showErrorLayout(PhoneVerifyUpSmsUi.this);
                        host.dismissLoading();
                    }
                });
            } else {
                String uidEnc = "";
                // An entry from the account page sends an empty phone number and the bean's
                // encrypted uid, if a bean exists.
                if (isFromAccountPage()) {
                    this.phoneNumber = "";
                    if (VerifyBeanHolder.verifyBean != null) {
                        uidEnc = VerifyBeanHolder.verifyBean.uidEnc;
                    }
                }
                // The source type sent to the server comes from pageAction.
                PassportApiHelper.getUpSmsInfo2(String.valueOf(PassportHelper.getSourceType(this.pageAction)), this.phoneNumber, this.areaCode, uidEnc, responseListener);
            }
        }
    }

    public final boolean isFromAccountPage() {
        // 61 is the value read from psdk_key_page_from that marks an entry from the account page.
        return this.pageFrom == 61;
    }

    public final ResponseListener<JSONObject> responseListener = new ResponseListener<JSONObject>() {
        @Override
        public void onSuccess(JSONObject data) {
            if (!PhoneVerifyUpSmsUi.this.isAdded()) return;

            host.dismissLoading();
            String code = JsonHelper.optJsonString(data, "code");
            // Only the code A00000 counts as success. Any other code, or a missing code, goes to
            // onFailed.
            boolean success = "A00000".equals(code);
            if (success) {
                JSONObject dataObj = JsonHelper.optJsonObject(data, "data");
                // If data is missing, the three fields keep their earlier values. On a first load
                // these are null, so the check below shows the error layout.
                if (dataObj != null) {
                    PhoneVerifyUpSmsUi.this.serviceNum = dataObj.optString("serviceNum");
                    PhoneVerifyUpSmsUi.this.smsContent = dataObj.optString("content");
                    PhoneVerifyUpSmsUi.this.upToken = dataObj.optString("upToken");
                }
                if (StringUtils.isEmpty(serviceNum) || StringUtils.isEmpty(smsContent) || StringUtils.isEmpty(upToken)) {
                    PhoneVerifyUpSmsUi.showErrorLayout(PhoneVerifyUpSmsUi.this);
                    host.dismissLoading();
                }
                else {
                    PhoneVerifyUpSmsUi.showPhoneInfo(PhoneVerifyUpSmsUi.this);
                }
            } else {
                this.onFailed(null);
            }
        }

        @Override
        public void onFailed(Object obj) {
            if (!PhoneVerifyUpSmsUi.this.isAdded()) return;
            showErrorLayout(PhoneVerifyUpSmsUi.this);
            host.dismissLoading();
        }
    };

    @Override
    public String getPageTitle() {
        return "PhoneVerifyUpSMSUI";
    }

    @Override
    public void onClick(View view) {
        String event = "";
        String bizName = "";
        // Tapping the error layout hides it and retries the load.
        if (R.id.sms_error_layout == view.getId()) {
            this.errorLayout.setVisibility(View.GONE);
            this.loadPhoneInfo();
        } else if (R.id.sms_bind_phone_send == view.getId()) {
            // A selected send button ignores taps until resetButtons runs, which happens in
            // onResume or checkFinish.
            if (sendButton.isSelected()) return;

            bizName = "sxdx_fsdx";
            event = "sxdx_fsdx_ksfs";
            PassportStatistics.sendPassportPingback(event, bizName);
            sendButton.setSelected(true);
            // An smsto: URI addressed to the service number. The sms_body extra pre-fills the
            // content that the server expects.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(BundleFactory.withPrefix("smsto:").append(serviceNum).toString()));
            intent.putExtra("sms_body", smsContent);
            try {
                // Launches only when an activity can handle the intent. smsSent is set only in
                // that case, so onResume starts polling only after a real launch.
                if (intent.resolveActivity(host.getPackageManager()) != null) {
                    this.startActivity(intent);
                    smsSent = true;
                }
            } catch (Throwable throwable) {
                PassportUtils.reportThrowable(throwable);
            }
            bizName = getStatName();
            event = "send_immediat";
            PassportStatistics.sendPassportPingback(event, bizName);

        } else if (R.id.sms_bind_phone_check == view.getId()) {
            // Quick mode skips both the confirm dialog and the selected check. startCountdown
            // itself ignores repeat taps.
            boolean isQuickValid = this.pageAction == 4
                    && (PassportConfig.Holder.INSTANCE.isQuick);
            if (isQuickValid) {
                this.checkButton.setSelected(true);
                this.startCountdown();
                PassportStatistics.sendPassportPingback("sxdx_fbjts_qr", "sxdx_fbjts");
                return;
            }
            // Outside quick mode a selected check button means polling has already been confirmed,
            // so no second prompt is shown.
            if (this.checkButton.isSelected()) return;

            bizName = "sxdx_fsdx";
            event = "sxdx_fsdx_fbjcz";
            PassportStatistics.sendPassportPingback(event, bizName);
            this.showConfirmDialog();
            bizName = getStatName();
            event = "send_already";
            PassportStatistics.sendPassportPingback(event, bizName);
        } else if (R.id.sms_end_tip == view.getId()) {
            // The popup is built once, on first use, and reused after that. Its row taps go to
            // AppealItemClickListener.
            if (this.appealPopup == null) {
                appealPopup = new ProblemsDialog(host);
                this.appealPopup.setProblems(host.getResources().getStringArray(R.array.psdk_account_problems_verify4));
                this.appealPopup.listView.setOnItemClickListener(new AppealItemClickListener(this));
            }
            this.appealPopup.dialog.show();
        } else if (R.id.sms_clip_phone_number == view.getId()) {
            FragmentStackActivity activity = this.host;
            String number = this.serviceNum;
            // The copy runs directly on the main looper. From any other thread it is posted
            // through ClipboardCopyTask.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                this.copyToClipboard(activity, number);
            } else {
                this.host.runOnUiThread(new ClipboardCopyTask(this, activity, number));
            }
        }
    }

    public final void copyToClipboard(final Context context, final String text) {

        // The toasts use host rather than the context parameter.
        final ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        final ClipData clip = ClipData.newPlainText("Label", text);
        final Toast msg;
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
            // Success is reported only if a primary clip is present after setting it. A null
            // clipboard manager also shows the failure toast.
            if (clipboard.hasPrimaryClip()) {
                msg = Toast.makeText(host, "复制成功", Toast.LENGTH_SHORT);
            } else {
                msg = Toast.makeText(host, "复制失败", Toast.LENGTH_SHORT);
            }
        } else {
            msg = Toast.makeText(host, "复制失败", Toast.LENGTH_SHORT);
        }
        msg.show();
    }

    /**
     * 确认已发送短信的对话框
     */
    private void showConfirmDialog() {
        // Cancel only logs a pingback. OK marks the check button selected and starts polling.
        String tips = getString(R.string.psdk_sms_confirm_tips);
        LoginNavigator.showConfirmDialog(host, tips, getString(R.string.psdk_btn_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String event = "sxdx_fbjts_qx";
                PassportStatistics.sendPassportPingback(event, "sxdx_fbjts");
            }
        }, getString(R.string.psdk_btn_OK), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkButton.setSelected(true);
                startCountdown();
                String event = "sxdx_fbjts_qr";
                PassportStatistics.sendPassportPingback(event, "sxdx_fbjts");
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the global quick-mode flag, so pages opened later do not inherit it.
        PassportConfig.Holder.INSTANCE.isQuick = false;
        if (this.timer != null) {
            // Cancelling the timer stops any polling task that is still scheduled.
            this.timer.cancel();
            this.timer.purge();
            this.timer = null;
        }

        if (this.countdownDialog != null && this.countdownDialog.isShowing()) {
            this.countdownDialog.dismiss();
        }
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        if (presenter != null)
            presenter.release();
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        PassportStatistics.sendAltActPingback("sxdx_fsdx");

        // Every clickable view uses this page's onClick, which tells them apart by view id.
        this.mainLayout = (RelativeLayout) rootView.findViewById(R.id.sms_main_layout);
        this.errorLayout = (RelativeLayout) rootView.findViewById(R.id.sms_error_layout);
        this.phoneNumberText = (TextView) rootView.findViewById(R.id.sms_bind_phone_number);
        this.contentText = (TextView) rootView.findViewById(R.id.sms_bind_phone_number2);
        this.serviceNumberText = (TextView) rootView.findViewById(R.id.sms_bind_phone_number3);
        this.sendButton = (TextView) rootView.findViewById(R.id.sms_bind_phone_send);
        this.checkButton = (TextView) rootView.findViewById(R.id.sms_bind_phone_check);
        this.copyImage = (ImageView) rootView.findViewById(R.id.sms_clip_phone_number);
        PTV installTip = (PTV) rootView.findViewById(R.id.sms_bind_phone_text);
        TextView appealTip = (TextView) rootView.findViewById(R.id.sms_end_tip);
        this.errorLayout.setOnClickListener(this);
        this.sendButton.setOnClickListener(this);
        this.checkButton.setOnClickListener(this);
        appealTip.setOnClickListener(this);
        this.copyImage.setOnClickListener(this);
        // A fresh start reads pendingData. A recreation reads the same keys that
        // onSaveInstanceState writes. hiddenPhoneNumber is restored only from saved state.
        if (savedInstanceState == null) {
            Object obj = host.pendingData;
            if (obj != null && obj instanceof Bundle) {
                Bundle bundle = (Bundle) obj;
                this.areaCode = bundle.getString("areaCode", "");
                this.phoneNumber = bundle.getString("phoneNumber", "");
                this.inspectFlag = bundle.getBoolean("KEY_INSPECT_FLAG", false);
                this.pageAction = bundle.getInt("page_action_vcode");
                this.email = bundle.getString("email");
                this.fromSecondInspect = bundle.getBoolean("from_second_inspect");
                this.changingMDevicePhone = bundle.getBoolean("isMdeviceChangePhone");
                this.deleteId = bundle.getString("key_to_delete_id");
                this.pageFrom = bundle.getInt("psdk_key_page_from");
            }
        } else {
            this.areaCode = savedInstanceState.getString("areaCode", "");
            this.phoneNumber = savedInstanceState.getString("phoneNumber", "");
            this.inspectFlag = savedInstanceState.getBoolean("KEY_INSPECT_FLAG", false);
            this.pageAction = savedInstanceState.getInt("page_action_vcode");
            this.email = savedInstanceState.getString("email");
            this.fromSecondInspect = savedInstanceState.getBoolean("from_second_inspect");
            this.hiddenPhoneNumber = savedInstanceState.getString("psdk_hidden_phoneNum");
            this.changingMDevicePhone = savedInstanceState.getBoolean("isMdeviceChangePhone");
            this.deleteId = savedInstanceState.getString("key_to_delete_id");
            this.pageFrom = savedInstanceState.getInt("psdk_key_page_from");
        }
        // loadPhoneInfo runs before the handler, timer and dialogs below are created. It touches
        // only views and fields already set above.
        this.loadPhoneInfo();
        this.handler = new SmsHandler(this);
        this.timer = new Timer();
        this.progressDialog = new LoadingDialog(host);
        Window dialogWindow = this.progressDialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.CENTER);
        }
        this.progressDialog.setProgressStyle(android.R.attr.progressBarStyleSmall);
        this.progressDialog.setMessage(this.getString(R.string.psdk_sms_checking_message));

        this.progressDialog.setIndeterminate(true);
        this.progressDialog.setCancelable(false);
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.setOnKeyListener(new ConsumeKeyListener(this));
        this.progressDialog.setLoadingMessage(this.getString(R.string.psdk_sms_checking_message));
        this.countdownDialog = new CountdownDialog(host);
        // The countdown dialog starts at 30 seconds, with a prefix string shown before the number.
        this.countdownDialog.initialSeconds = 30;
        this.countdownDialog.unitPrefix = getString(R.string.psdk_sms_checking_message_countdown);
        onPageShown();
        // The presenter is created last. SmsHandler and onActivityResult call it.
        presenter = new LoginController(this);
    }

    @Override
    public void showLoadingText(String loading) {
        host.showLoading(loading, true);
    }

    @Override
    public void dismissLoading() {
        host.dismissLoading();
    }

    @Override
    public String getHiddenPhoneNum() {
        return this.hiddenPhoneNumber;
    }

    @Override
    public FragmentStackActivity getHostActivity() {
        return host;
    }

    @Override
    public CountdownHandler getHandler() {
        // Returns null, so this page gives the presenter no CountdownHandler.
        return null;
    }

    @Override
    public void onLoginFinish() {
        // A finished login pops this page from the host's stack.
        host.dispatchBack();
    }

    @Override
    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    @Override
    public boolean isAgreementChecked() {
        // Reports the isMdeviceChangePhone flag, not an agreement checkbox.
        return this.changingMDevicePhone;
    }

    @Override
    public int getVcodeAction() {
        return this.pageAction;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean isActive() {
        return this.isAdded();
    }

    @Override
    public void finishPage() {
    }

    @Override
    public String getAuthCode() {
        // Holds the code that checkSmsCodeMatched stored. It is null until a match arrives.
        return this.smsCode;
    }

    @Override
    public String getBizId() {
        return getStatName();
    }

    @Override
    public String getAreaCode() {
        return this.areaCode;
    }

    @Override
    public boolean isInspectFlag() {
        return this.inspectFlag;
    }

    @Override
    public boolean isPhoneVerifyAllowed() {
        // Returns the from_second_inspect flag.
        return this.fromSecondInspect;
    }

    @Override
    public PhoneAccountPage getPingbackInfo() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.psdk_sms_send_message;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Buttons are cleared on every resume, so coming back from the SMS app frees the send
        // button.
        this.resetButtons();
        // The flag is cleared before polling starts, so one launch starts polling only once.
        if (this.smsSent) {
            this.smsSent = false;
            this.startCountdown();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The keys match the ones restored in onViewCreated. smsCode, serviceNum, smsContent and
        // upToken are not saved, because loadPhoneInfo fetches them again.
        outState.putString("areaCode", areaCode);
        outState.putString("phoneNumber", phoneNumber);
        outState.putBoolean("KEY_INSPECT_FLAG", inspectFlag);
        outState.putInt("page_action_vcode", pageAction);
        outState.putString("email", email);
        outState.putBoolean("from_second_inspect", fromSecondInspect);
        outState.putString("psdk_hidden_phoneNum", hiddenPhoneNumber);
        outState.putBoolean("isMdeviceChangePhone", changingMDevicePhone);
        outState.putString("key_to_delete_id", deleteId);
        outState.putInt("psdk_key_page_from", this.pageFrom);
    }
}
