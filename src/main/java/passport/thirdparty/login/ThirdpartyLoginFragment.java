/*
 * Shows a third-party login page in a web view and reacts to each login outcome. onViewCreated
 * takes the SocialAccount the host left in pendingData, titles the page and wires the back button.
 * It then passes thirdpartyCallback and the QR flag to ThirdpartyWebView and starts login for the
 * account's platformId. The web view reports back through thirdpartyCallback. Most of its methods
 * dismiss the loading dialog, then toast, open a dialog or alert, move the host to another page,
 * finish it, or start the presenter.
 */
package passport.thirdparty.login;

import passport.login.LoginManager;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.beat.R;
import com.iqiyi.passportsdk.thirdparty.ThirdpartyWebView;

import app.lite.ui.PassportUtils;
import passport.login.PassportConfig;
import passport.pingback.LoginRecordStore;
import passport.pingback.PassportStatistics;
import app.util5.StringUtils;
import passport.pingback.SwitchLoginHelper;
import passport.module.PassportUserState;
import passport.sdk.core.http.request.PassportApi;
import app.lite.model.LoginListener;
import d.a.k.social.SocialAccount;
import app.authcheck.PsdkUtils;
import ui.primarydevice.PrimaryDeviceHandler;
import app.authcheck.PassportHelper;
import app.account.phone.LoginNavigator;
import app.login.AbsAccountUI;

public class ThirdpartyLoginFragment extends AbsAccountUI {

   public static final int initialCode = 0;
   public SocialAccount loginInfo;
   public ThirdpartyWebView webView;
   /**
    * Copied from loginInfo.enabled in onViewCreated; while true, onFinish never opens the
    * bound-phone page.
    */
   public boolean qrScanMode = false;

   public final LoginListener thirdpartyCallback = new LoginListener() {
      @Override public void onRetry() {
         // Reopens the loading dialog while the web view retries; the other outcome methods
         // dismiss it.
         host.showLoading(host.getString(R.string.psdk_loading_login), true);
      }

      @SuppressLint("StringFormatInvalid") @Override public void onFinish() {
         ThirdpartyLoginFragment.this.host.dismissLoading();
         // Saves the platform as the SNS login type and adds it to the login record before the
         // per-platform pingback.
         PassportUtils.setSnsLoginType(loginInfo.platformId);
         LoginRecordStore.record(String.valueOf(loginInfo.platformId));
         int platform = loginInfo.platformId;
         // The success pingback event depends on platformId; ids without a case send no pingback.
         switch (platform) {
            case 2:
               PassportStatistics.sendAltActPingback("mba3rdlgnok_wb");
               break;
            case 4:
               PassportStatistics.sendAltActPingback("mba3rdlgnok_QQ");
               break;
            case 32:
               PassportStatistics.sendAltActPingback("mba3rdlgnok_gg");
               break;
            case 28:
               PassportStatistics.sendAltActPingback("mba3rdlgnok_fb");
               break;
            case 5:
               PassportStatistics.sendAltActPingback("mba3rdlgnok_zfb");
               break;
            case 38:
               PassportStatistics.sendAltActPingback("pssdkhf-otappbtn rpage");
               break;
            default:
               break;
         }
         PassportApi.showToast(host, host.getString(R.string.psdk_sns_login_success,
               host.getString(PassportUtils.getSnsTitleRes(loginInfo.platformId))));
         // The bound-phone page opens only outside QR-scan mode, when verification state is not 1
         // and the account is bound. Otherwise the host finishes if switch login is enabled, or
         // else the presenter starts.
         if (!qrScanMode && LoginManager.getInstance().getVerificationState() != 1 && PassportUtils.isAccountBound()) {
            // page id of BIND_PHONE_NUMBER
            host.popToFragment(19, true, null);
         } else if (SwitchLoginHelper.switchEnabled) {
            host.finish();
         } else {
            startPresenter();
         }
      }

      @SuppressLint("StringFormatInvalid") @Override
      public void onFailure(String code, String msg) {
         ThirdpartyLoginFragment.this.host.dismissLoading();
         // An empty message is replaced by the localized failure text filled with the platform's
         // title, so the toast still names what failed.
         if (StringUtils.isEmpty(msg)) {
            msg = host.getString(R.string.psdk_sns_login_fail,
                  host.getString(PassportUtils.getSnsTitleRes(loginInfo.platformId)));
         }
         PassportApi.showToast(host, msg);
         // page id of LOGIN_PHONE
         host.showFragment(0);
      }

      @Override public void onCancel() {
         host.dismissLoading();
         // The new-device dialog gets an empty second argument here, while the other login
         // callback passes a page tag.
         PassportUtils.showNewDeviceDialog(host, "");
      }

      @Override public void onSwitch() {
         ThirdpartyLoginFragment.this.host.dismissLoading();
         // page id of VERIFY_DEVICE_H5
         host.showFragment(13);
      }

      @Override public void onNotify(String moreInfo) {
         host.dismissLoading();
         PassportUtils.showDeviceProtectDialog(host, "");
      }

      @Override public void onError(String code, String msg) {
         host.dismissLoading();
         PassportHelper.showLoginErrorAlert(host, msg, null);
      }

      @Override public void onClose() {
         // Returns early when the fragment is detached, so no shared flags change and no page is
         // shown.
         if (!isAdded()) {
            return;
         }
         host.dismissLoading();
         // Marks verification done and turns SMS off in the shared PassportConfig before the
         // entrance page; XiaomiLoginCallback.onClose sets the same pair.
         PassportConfig.instance.isVerified = true;
         PassportConfig.instance.isSmsEnabled = false;
         // page id of VERIFICATION_PHONE_ENTRANCE
         host.showFragment(36);
      }

      @Override public void onStatus(String code, String errorMsg) {
         host.dismissLoading();
         LoginNavigator.handleLoginStatus(host);
      }

      @Override public void onResult(String code, String secret) {
         host.dismissLoading();
         // Hands the code and secret to a new PrimaryDeviceHandler bound to the host, with no
         // listener.
         new PrimaryDeviceHandler(host).handleCodeWithListener(code, secret, null);
      }
   };

   @Override public String getStatName() {
      return "";
   }

   @Override public int getLayoutId() {
      return R.layout.psdk_sns_webview;
   }

   @Override public String getPageTitle() {
      return "";
   }

   @Override public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      rootView = view;

      // If pendingData is not a SocialAccount and loginInfo is still null, the host finishes and
      // setup stops before any view is touched.
      Object data = host.pendingData;
      if (data instanceof SocialAccount) {
         loginInfo = (SocialAccount) data;
      }
      if (loginInfo == null) {
         host.finish();
         return;
      }
      ((TextView) rootView.findViewById(R.id.phoneTopMyAccountBack))
            .setOnClickListener(new ThirdpartyBackClickListener(this));
      ((TextView) rootView.findViewById(R.id.phoneTitle))
            .setText(host.getString(PassportUtils.getSnsTitleRes(loginInfo.platformId)));

      // Starts login statistics with the login type derived from platformId.
      PassportStatistics.beginLogin("", PsdkUtils.getThirdPartyLoginType(loginInfo.platformId));

      webView = rootView.findViewById(R.id.thirdpartyWebView);
      // The callback and QR mode are set before startLogin, so the web view has both when login
      // begins.
      webView.setThirdpartyLoginCallback(thirdpartyCallback);
      qrScanMode = loginInfo.enabled;
      webView.setQrScanMode(qrScanMode);
      webView.startLogin(loginInfo.platformId);
      LoginNavigator.onPageShown(host);
      // Resets the shared attempt counter each time this page is set up.
      PassportConfig.instance.attemptCount = 0;
   }

   /**
    * Ends the whole login flow through LoginNavigator, passing true.
    */
   @Override public void finishLoginFlow() {
      LoginNavigator.finishLogin(host, true);
   }
}
