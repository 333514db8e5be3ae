package app.passport.lite.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.iqiyi.beat.R;

import app.account.phone.LoginNavigator;
import app.authcheck.PassportHelper;
import app.lite.model.LoginActions;
import app.lite.ui.PassportUtils;
import passport.login.PassportConfig;
import passport.pingback.LoginRecordStore;

import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

/**
 * What a third-party or one-tap login started from the half-screen sheet reports back, the sheet's
 * counterpart of the full-screen row (psdk.v.OWV): loading while the login runs, the end of the
 * login, its errors, and the account pages it needs next (opened full-screen).
 */
public class ThirdLoginCallback implements LoginActions {
    public final LiteAccountActivity activity;

    public ThirdLoginCallback(LiteAccountActivity activity) {
        this.activity = activity;
    }

    /** The login failed with a message. */
    @Override
    public void showDialog(String code, String msg) {
        activity.dismissLoading();
        PassportHelper.hideKeyboard(activity);
        PassportHelper.showErrorDialog(activity, msg, null);
    }

    /** The login was given up: the sheet closes. */
    @Override
    public void showToast(String code, String msg) {
        PassportHelper.hideKeyboard(activity);
        LoginNavigator.finishPage(activity);
    }

    /** The login runs. */
    @Override
    public void onCancel() {
        activity.showLoading(activity.getString(R.string.psdk_loading_login), true);
    }

    /** The server asks for the e-mail check. */
    @Override
    public void onClose() {
        PassportHelper.hideKeyboard(activity);
        PassportHelper.startPhoneAccountWithBundle(activity, 13, null);
        activity.finish();
    }

    /** The login went through with the type given. */
    @Override
    public void onCode(int loginType) {
        LoginRecordStore.record(String.valueOf(loginType));
        activity.dismissLoading();
        PassportUtils.showToastResId(activity, R.string.psdk_login_success);
        LoginNavigator.finishLogin(activity, true);
    }

    /** The phone of the account must be verified first. */
    @Override
    public void onFinish() {
        PassportHelper.hideKeyboard(activity);
        PassportConfig.Holder.INSTANCE.isVerified = true;
        PassportConfig.Holder.INSTANCE.isSmsEnabled = false;
        PassportHelper.startPhoneAccountWithBundle(activity, 36, new Bundle());
        activity.finish();
    }

    @Override
    public void onMessage(String msg) {
        activity.dismissLoading();
        PassportHelper.showErrorDialog(activity, msg, null);
    }

    /** A mini-program login (WeChat 29, QQ 4, Weibo 2) tells the waiting page how it went. */
    @Override
    public void onRecord(int loginType, String code, String msg) {
        activity.dismissLoading();
        if (loginType == 29 || loginType == 4 || loginType == 2) {
            Intent intent = new Intent("BROAD_CAST_LOGIN_CALLBACK_FOR_MINI_PROGRAM");
            intent.putExtra("KEY_LOGIN_TYPE", String.valueOf(loginType));
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        }
    }

    @Override
    public void onRetry() {
        activity.dismissLoading();
    }

    /** A new device: the full-screen device check. */
    @Override
    public void onSwitch() {
        PassportHelper.startPhoneAccountWithBundle(activity, 12, null);
        activity.finish();
    }
}
