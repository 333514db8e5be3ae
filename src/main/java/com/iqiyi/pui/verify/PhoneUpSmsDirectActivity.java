/*
 * Verifies a phone number by having the user send an SMS. onCreate reads the number and area code
 * from the "key_bundle" extras. It then either starts the verify-center flow or fetches a service
 * number, message body and up token, and callback hands these to sendSms to open the SMS app. When
 * the user comes back, onResume shows a countdown and schedules a MessageCheckTask every 2
 * seconds. onMessageChecked stores the checked code and posts a message, and SmsHandler passes the
 * result to LoginController. The verified flag decides whether finish returns a success result.
 */
package com.iqiyi.pui.verify;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.Window;
import android.widget.Toast;

import com.iqiyi.beat.R;

import app.lite.ui.PassportUtils;
import app.authcheck.PassportHelper;
import app.passport.util.ResponseListener;
import passport.login.PassportConfig;
import passport.pingback.PassportStatistics;
import app.util5.StringUtils;
import app.account.phone.LoginNavigator;
import app.passport.dialog.CountdownDialog;
import passport.lite.ui.CountdownHandler;
import app.phoneverify.sms.BlockKeyListener;
import app.phoneverify.sms.DismissFinishListener;
import app.phoneverify.sms.MessageCheckTask;
import app.phoneverify.sms.SmsDirectResultCallback;
import app.login.control.LoginController;
import app.login.control.LoginView;
import login.dialog.LoadingDialog;
import app.ui.page.PhoneAccountPage;
import framework.core.android.ui.account.page.ExceptionUtils;
import app.lite.ui.base.FragmentStackActivity;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Page that verifies the phone by sending an up-going SMS.
 */
public class PhoneUpSmsDirectActivity extends FragmentStackActivity implements LoginView {

    public static final int STATE_DEFAULT = 0;

    public String areaCode;

    public String phoneNumber;

    public String smsContent;//短信内容

    public String serviceNum;// 发送短信的接受号码

    public String upToken;

    public boolean inspectFlag;

    public int pageAction;

    /**
     * Created in onCreate and cancelled in onDestroy; it runs at most one check task at a time.
     */
    public Timer timer;

    /**
     * Holds the current check task so onMessageChecked can cancel it once the code is confirmed;
     * it is null outside a check round.
     */
    public TimerTask timerTask;

    public SmsHandler handler;

    /**
     * Reset to 0 whenever onResume starts a new check round.
     */
    public int elapsedSeconds = 0;

    /**
     * Set only when sendSms actually starts an SMS activity. onResume clears it on the first
     * resume afterwards, so later resumes do not restart checking.
     */
    public boolean smsSent = false;

    /**
     * True while a check task is scheduled. It stops onResume from scheduling a second task, and
     * onMessageChecked accepts a result only while it is set.
     */
    public boolean checking = false;

    /**
     * Code from the confirmed check; returned by getAuthCode and passed to requestVerifyCode.
     */
    public String verifyCode;

    public boolean fromSecondInspect;

    /**
     * Set once the up-going SMS is confirmed, cleared when the check that follows fails; finish
     * reports success only while it is set.
     */
    public boolean verified;

    public CountdownDialog countdownDialog;

    public LoadingDialog progressDialog;

    public LoginController loginController;
    @Override
    public void showLoadingText(String msg) {
        showLoading(getString(R.string.psdk_loading_wait), true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PassportHelper.showActivityPopup(this);
        // If the bundle is missing, every field stays unset, so the empty check below closes the
        // page.
        Bundle bundle = StringUtils.getBundleExtra(getIntent(), "key_bundle");
        if (bundle != null) {
            areaCode = bundle.getString("areaCode");
            phoneNumber = bundle.getString("phoneNumber");
            pageAction = bundle.getInt("page_action_vcode");
            inspectFlag = bundle.getBoolean("KEY_INSPECT_FLAG");
            fromSecondInspect = bundle.getBoolean("from_second_inspect");
        }

        // Closing here leaves verified false, so finish reports no success result.
        if (StringUtils.isEmpty(phoneNumber) || StringUtils.isEmpty(areaCode)) {
            finish();
        } else if (StringUtils.isEmpty(areaCode) || StringUtils.isEmpty(phoneNumber)) {
            showVerifyFailed();
        } else {
            showLoading(getString(R.string.psdk_loading_wait), true);
            // The verify-center flow reports through SmsDirectResultCallback. Otherwise the up-SMS
            // info request derives its source type from pageAction and reports to callback.
            if (inspectFlag) {
                PassportUtils.verifyCenterInit(phoneNumber, areaCode, new SmsDirectResultCallback(this));
            } else {
                PassportUtils.getUpSmsInfo2(String.valueOf(PassportHelper.getSourceType(pageAction)), phoneNumber, areaCode, "", callback);
            }
        }

        // 初始化presenter
        loginController = new LoginController(this);
        // The handler is created on the thread running onCreate, so messages posted from the
        // timer's thread are handled there.
        handler = new SmsHandler(this);
        timer = new Timer();

        progressDialog = new LoadingDialog(this);
        Window window = progressDialog.getWindow();
        if (window != null) window.setGravity(Gravity.CENTER);
        progressDialog.setProgressStyle(android.R.attr.progressBarStyleSmall);
        progressDialog.setMessage(getString(R.string.psdk_sms_checking_message));
        progressDialog.setIndeterminate(true);
        // The checking dialog cannot be cancelled by touch, and BlockKeyListener handles key
        // presses, so the user cannot dismiss it while a check runs.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnKeyListener(new BlockKeyListener(this));
        progressDialog.setLoadingMessage(getString(R.string.psdk_sms_checking_message));

        countdownDialog = new CountdownDialog(this);
        // The countdown shown during checking starts at 30 seconds.
        countdownDialog.initialSeconds = 30;
        countdownDialog.unitPrefix = getString(R.string.psdk_sms_checking_message_countdown);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (smsSent) {
            smsSent = false;
            if (!checking) {
                countdownDialog.show();
                elapsedSeconds = 0;
                timerTask = new MessageCheckTask(this);
                checking = true;
                // A delay of 0 and a period of 2000 ms run the first check at once, then every 2
                // seconds until the task is cancelled.
                timer.schedule(timerTask, 0, 2000);
            }
        }
    }

    /**
     * Receives the up-SMS info response; a success with all three values present leads straight to
     * sendSms.
     */
    public final ResponseListener<JSONObject> callback = new ResponseListener<JSONObject>() {
        @Override
        public void onSuccess(JSONObject object) {
            // Responses that arrive after the page has started closing are ignored.
            if (isFinishing()) {
                return;
            }
            dismissLoading();
            String code = PassportHelper.optJsonString(object, "code");
            // Only the code "A00000" counts as success; any other code goes to onFailed, which
            // closes the page.
            if ("A00000".equals(code)) {
                JSONObject data = PassportHelper.optJsonObject(object, "data");
                if (data != null) {
                    serviceNum = data.optString("serviceNum");
                    smsContent = data.optString("content");
                    upToken = data.optString("upToken");
                }
                // All three values must be non-empty. A missing data object leaves them unset, so
                // the page closes instead of opening the SMS app.
                if (StringUtils.isEmpty(serviceNum) || StringUtils.isEmpty(smsContent)
                        || StringUtils.isEmpty(upToken)) {
                    finish();
                } else {
                    sendSms(PhoneUpSmsDirectActivity.this);
                }
            } else {
                onFailed(null);
            }
        }

        @Override
        public void onFailed(Object object) {
            if (isFinishing()) {
                return;
            }

            dismissLoading();
            finish();
        }
    };

    @Override
    public boolean isInspectFlag() {
        return inspectFlag;
    }

    @Override
    public String getBizId() {
        return getPageTag();
    }

    /**
     * Maps pageAction to a pingback tag: 10, 4, 9 and 3 have their own tags, and any other action
     * gives "upsms". For example, action 9 with isVerified false and isSmsEnabled true gives
     * "al_verification_upsms".
     */
    @Override
    public String getPageTag() {
        if (pageAction == 10) {
            return "al_hriskupsms";
        } else if (pageAction == 4) {
            return "sl_upsms";
        } else if (pageAction == 9) {
            // For action 9 the tag depends on the config flags; isVerified is checked first.
            if (PassportConfig.Holder.INSTANCE.isVerified) {
                return "ol_verification_upsms";
            } else if (PassportConfig.Holder.INSTANCE.isSmsEnabled) {
                return "al_verification_upsms";
            }
            return "verification_upsms";
        } else if (pageAction == 3) {
            return "psprt_xsbupsms";
        }
        return "upsms";
    }

    @Override
    public String getVerifyCode() {
        return null;
    }

    @Override
    public String getAuthCode() {
        return verifyCode;
    }

    @Override
    public String getPhoneNumber() {
        return phoneNumber;
    }

    @Override
    public String getHiddenPhoneNum() {
        return null;
    }

    @Override
    public String getAreaCode() {
        return areaCode;
    }

    @Override
    public boolean isActive() {
        return !isFinishing();
    }

    @Override
    public FragmentStackActivity getHostActivity() {
        return this;
    }

    @Override
    public void onLoginFinish() {
        handleBack();
    }

    /**
     * verified is cleared before finish, so even a confirmed SMS reports no success once this path
     * runs.
     */
    @Override
    public void finishPage() {
        verified = false;
        showVerifyFailed();
        finish();
    }

    @Override
    public PhoneAccountPage getPingbackInfo() {
        return null;
    }

    @Override
    public CountdownHandler getHandler() {
        return null;
    }

    @Override
    public boolean isAgreementChecked() {
        return false;
    }

    public final void showVerifyFailed() {
        Toast.makeText(this, "验证失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * Holds the activity only through a weak reference, so a pending message does not keep a
     * destroyed page alive.
     */
    public static class SmsHandler extends Handler {

        public WeakReference<PhoneUpSmsDirectActivity> activityRef;

        public SmsHandler(PhoneUpSmsDirectActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PhoneUpSmsDirectActivity activity = activityRef.get();
            // Messages for a page that has been collected or is finishing are dropped.
            if (activity != null && !activity.isFinishing()) {
                // -1 is the success message posted by onMessageChecked. verified is set first, so
                // a later finish returns the success result.
                if (msg.what == -1) {
                    activity.verified = true;
                    if (activity.countdownDialog != null) {
                        activity.countdownDialog.dismiss();
                    }

                    // The inspect flow hands the page action to the controller; otherwise a verify
                    // code is requested with the checked code.
                    if (activity.inspectFlag) {
                        activity.loginController.handleAction(activity.pageAction);
                    } else {
                        activity.loginController.requestVerifyCode(activity.pageAction, activity.verifyCode, "");
                    }
                } else {
                    String code = null;
                    // Any other message value counts as a failure: a pingback is sent, then an
                    // alert or the failure toast is shown and the page closes.
                    PassportStatistics.sendAltActPingback("sxdx_yzsb");
                    if ("P00180".equals(code) || "P00182".equals(code)) {
                        PassportHelper.showLoginErrorAlert(activity, null, new DismissFinishListener(activity));
                    } else {
                        activity.showVerifyFailed();
                        activity.finish();
                    }
                }
            }
        }
    }

    // Called with the checked code once the up-going SMS has been confirmed
    public static void onMessageChecked(PhoneUpSmsDirectActivity activity, String authCode) {
        // A result counts only while a check round is active; otherwise the page reports failure
        // and closes.
        if (activity.checking) {
            activity.verifyCode = authCode;
            Message message = new Message();
            message.what = -1;
            // The success message is posted before the task is cancelled, and the handler runs it
            // later on its own thread. The timer itself stays alive until onDestroy.
            activity.handler.sendMessage(message);
            activity.timerTask.cancel();
            activity.timerTask = null;
            activity.checking = false;
            PassportHelper.log("PhoneUpSmsDirectActivity", "check message success");
        } else {
            activity.showVerifyFailed();
            activity.finish();
        }
    }

    public static void sendSms(PhoneUpSmsDirectActivity activity) {
        // Opens an SMS composer addressed to serviceNum with the body already filled in; the user
        // still has to send it.
        Intent it = new Intent(Intent.ACTION_SENDTO, Uri.parse(new StringBuilder("smsto:").append(activity.serviceNum).toString()));
        it.putExtra("sms_body", activity.smsContent);

        try {
            // smsSent is set only if an app can handle the intent and starting it does not throw.
            // Otherwise no check round starts, and the page stays open behind the loading state.
            if (it.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(it);
                activity.smsSent = true;
            }
        } catch (Throwable tr) {
            ExceptionUtils.printStackTrace(tr);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PassportHelper.dismissActivityPopup(this);
        // Cancelling and purging the timer stops any check task that is still scheduled, so no
        // more check results arrive after destruction.
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        if (countdownDialog != null && countdownDialog.isShowing()) {
            countdownDialog.dismiss();
        }

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (loginController != null) {
            loginController.release();
        }
    }

    @Override
    public void finish() {
        // Only a confirmed verification reports "success" with RESULT_OK when a result is
        // requested; a failure leaves the result cancelled.
        if (getCallingActivity() != null && verified) {
            Intent data = new Intent();
            data.putExtra("up_sms_result", "success");
            setResult(RESULT_OK, data);
        }
        super.finish();
    }

    @Override
    public boolean isPhoneVerifyAllowed() {
        // Returns the "from_second_inspect" value read from the bundle in onCreate.
        return fromSecondInspect;
    }

    @Override
    public int getVcodeAction() {
        return pageAction;
    }
}
