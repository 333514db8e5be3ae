/*
 * Handles the openid response. A non-null openid is sent with the saved token to the login API,
 * and a XiaomiLoginCallback wrapping this object receives the outcome. A null openid or a failed
 * request shows an error toast through showError, which that callback also uses.
 */
package passport.xiaomi.login;

import com.iqiyi.beat.R;

import app.lite.ui.base.BaseAccountActivity;
import passport.pingback.PassportStatistics;
import app.util5.StringUtils;
import passport.sdk.core.http.request.PassportApi;
import app.passport.util.ResponseListener;
import app.authcheck.PassportHelper;

public class XiaomiOpenIdCallback implements ResponseListener {
   public final BaseAccountActivity loginView;
   public final XiaomiLoginHandler handler;
   public final String token;

   @Override public void onSuccess(Object openId) {
      // A null openid is an error: generic toast and an XmError pingback.
      if (openId != null) {
         PassportApi.requestXiaomiLogin((String) openId, token, new XiaomiLoginCallback(this));
      } else {
         showError("");
         PassportStatistics.sendFailPingback("XmError");
      }
   }

   /**
    * Request failure: generic error toast, a log line, and an error report tagged openidV2.
    */
   @Override public void onFailed(Object entity) {
      showError("");
      PassportHelper.logPassport("XiaoMi", "get xiaomi openID  onNetWorkException");
      PassportHelper.reportError("", entity, "openidV2");
   }

   public final void showError(String error) {
      // Once the activity is finishing, neither the dismiss nor the toast happens; an empty error
      // becomes the localized retry text.
      if (loginView.isFinishing()) {
         return;
      }
      String showStr = error;
      if (StringUtils.isEmpty(error)) {
         showStr = loginView.getString(R.string.psdk_login_failed_retry);
      }
      loginView.dismissLoading();
      PassportApi.showToast(PassportHelper.getAppContext(), showStr);
   }

   public XiaomiOpenIdCallback(XiaomiLoginHandler handler, String token, BaseAccountActivity activity) {
      this.handler = handler;
      this.token = token;
      this.loginView = activity;
   }
}
