/*
 * Turns each outcome of the openid login request into UI on the activity held by the
 * XiaomiOpenIdCallback it wraps. Success records the fixed SNS type 30, toasts and goes back. A
 * failure reuses the wrapped callback's showError. Device and verification outcomes open dialogs
 * or alerts, or dispatch page actions.
 */
package passport.xiaomi.login;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.iqiyi.beat.R;

import app.lite.ui.PassportUtils;
import app.lite.ui.base.BaseAccountActivity;
import passport.login.PassportConfig;
import passport.pingback.LoginRecordStore;
import passport.pingback.PassportStatistics;
import passport.sdk.core.http.request.PassportApi;
import app.lite.model.LoginListener;
import ui.primarydevice.PrimaryDeviceHandler;
import app.authcheck.PassportHelper;
import app.account.phone.LoginNavigator;

public class XiaomiLoginCallback implements LoginListener {

   /**
    * Source of loginView, the activity the outcomes act on, and of showError.
    */
   public final XiaomiOpenIdCallback callback;

   public XiaomiLoginCallback(XiaomiOpenIdCallback xiaomiOpenIdCallback) {
      this.callback = xiaomiOpenIdCallback;
   }

   /**
    * Nothing happens on retry; no loading dialog is reopened.
    */
   @Override public void onRetry() {
   }

   @SuppressLint("StringFormatInvalid") @Override public void onFinish() {
      // The platform id is fixed at 30 rather than read from an account, and the same value goes
      // into the login record.
      PassportUtils.setSnsLoginType(30);
      LoginRecordStore.record(String.valueOf(30));
      PassportStatistics.sendAltActPingback("mba3rdlgnok_xm");
      callback.loginView.dismissLoading();
      PassportApi.showToast(callback.loginView, callback.loginView.getString(R.string.psdk_sns_login_success,
            callback.loginView.getString(R.string.psdk_sns_title_xiaomi)));
      // After the toast the activity goes back with handleBack instead of opening another page.
      callback.loginView.handleBack();
   }

   @Override public void onFailure(String code, String msg) {
      // showError skips everything if the activity is finishing; otherwise it dismisses loading
      // and toasts msg, or a retry text when msg is empty.
      callback.showError(msg);
   }

   @Override public void onCancel() {
      callback.loginView.dismissLoading();
      // The new-device and device-protect dialogs both get the "accguard_unprodevlogin" argument
      // here.
      PassportUtils.showNewDeviceDialog(callback.loginView, "accguard_unprodevlogin");
   }

   @Override public void onSwitch() {
      callback.loginView.dismissLoading();
      // Page action 6101 gets a bundle with isSetPrimaryDevice false.
      Bundle bundle = new Bundle();
      bundle.putBoolean("isSetPrimaryDevice", false);
      callback.loginView.dispatchPageAction(6101, false, true, bundle);
   }

   @Override public void onNotify(String moreInfo) {
      callback.loginView.dismissLoading();
      PassportUtils.showDeviceProtectDialog(callback.loginView, "accguard_unprodevlogin");
   }

   @Override public void onError(String code, String msg) {
      callback.loginView.dismissLoading();
      PassportHelper.showLoginErrorAlert(callback.loginView, msg, null);
   }

   @Override public void onClose() {
      callback.loginView.dismissLoading();
      // Same flag pair as the fragment's onClose, followed by page action 6000 with no bundle.
      PassportConfig.instance.isVerified = true;
      PassportConfig.instance.isSmsEnabled = false;
      callback.loginView.dispatchPageAction(6000, false, false, null);
   }

   @Override public void onStatus(String code, String errorMsg) {
      callback.loginView.dismissLoading();
      LoginNavigator.handleLoginStatus(callback.loginView);
   }

   @Override public void onResult(String code, String secret) {
      BaseAccountActivity activity = callback.loginView;
      // Loading is dismissed only if the activity exists, but PrimaryDeviceHandler still receives
      // loginView either way.
      if (activity != null) {
         activity.dismissLoading();
      }
      new PrimaryDeviceHandler(callback.loginView).handleCodeWithListener(code, secret, null);
   }
}
