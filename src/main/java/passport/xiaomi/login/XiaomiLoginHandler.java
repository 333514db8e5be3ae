/*
 * Runs the openid step of a Xiaomi login and offers account switching. startXiaomiLogin asks the
 * host module's install checker for authorization and passes this handler along. handleMessage
 * takes a token from message 123, shows loading and sends a secure request to the openid endpoint,
 * and XiaomiOpenIdCallback receives the response. Message 321 and any other message only send a
 * failure pingback, with a toast first for 321. As a PhoneVerifyListener it shows a multi-account
 * dialog when a list loads, then forwards the chosen account to the MultiAccountHandler it
 * creates.
 */
package passport.xiaomi.login;

import zalvofen.client.ActionHandler;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.iqiyi.beat.R;

import app.lite.ui.base.BaseAccountActivity;
import app.lite.ui.base.FragmentStackActivity;
import passport.pingback.PassportStatistics;
import app.passport.util.HttpRequest;
import passport.sdk.core.http.request.PassportApi;
import app.login.parser.OpenIdParser;
import zalvofen.client.AppInstallChecker;
import d.a.k.phone.PhoneInfo;
import d.a.k.phone.PhoneVerifyListener;
import agent.response.LoginState;
import app.authcheck.PassportHelper;
import app.ui.multiaccount.MultiAccountDialog;
import app.ui.multiaccount.MultiAccountHandler;

import java.lang.ref.SoftReference;

public class XiaomiLoginHandler extends Handler implements PhoneVerifyListener {
   public static final int defaultSource = 0;
   /**
    * Sent as the app id in the authorization call and, as its decimal string, as clientId in the
    * openid request.
    */
   public final Long xiaomiAppId = 2882303761517310776L;
   /**
    * Soft reference, so the activity can be reclaimed; each use reads it again with get().
    */
   public SoftReference<BaseAccountActivity> activityRef;
   public MultiAccountDialog multiAccountDialog;
   public MultiAccountHandler accountChooser;

   @Override public void onVerifySuccess(String uid, String name, String photo) {
      // accountChooser is created only in onListLoaded's success branch, so a verify result must
      // follow a successful list load.
      accountChooser.handleSwitchReturn(uid, name, photo);
   }

   @Override public void onListLoaded(PhoneInfo info) {
      BaseAccountActivity activity = activityRef.get();
      if (activity == null) {
         return;
      }
      activity.dismissLoading();
      // A null or unsuccessful list skips the dialog and goes to login or finishes.
      if (info != null && info.success) {
         multiAccountDialog = new MultiAccountDialog();
         // Closing the dialog takes the same route as a failed list load.
         multiAccountDialog.dismissListener = new View.OnClickListener() {
            @Override public void onClick(View v) {
               XiaomiLoginHandler.this.goToLoginOrFinish();
            }
         };
         multiAccountDialog.accountPresenter = null;
         multiAccountDialog.accountDataHolder = info;
         multiAccountDialog.show(activityRef.get().getSupportFragmentManager(), "multiAccount");
         accountChooser = new MultiAccountHandler(activityRef.get(), null, "");
      } else {
         goToLoginOrFinish();
      }
   }

   public XiaomiLoginHandler(BaseAccountActivity passportLoginNew) {
      this.activityRef = new SoftReference<>(passportLoginNew);
   }

   public void startXiaomiLogin() {
      PassportStatistics.beginLogin("XmDoLogin", "pxiaomi");
      // Casts the modules object to ActionHandler. The callback URL, app id, activity and this
      // handler then go to getAuthInfo.
      AppInstallChecker checker = ((ActionHandler) PassportHelper.getModules()).installChecker;
      Activity activity = this.activityRef.get();
      checker.getAuthInfo("https://account.example/apis/thirdparty/callback.action",
            xiaomiAppId, activity, this);
   }

   public final void goToLoginOrFinish() {
      // An authType of -2 keeps the user in the flow on page 14; any other value finishes the
      // activity.
      if (LoginState.instance.authType == -2) {
         // page id of UNDERLOGIN
         ((FragmentStackActivity) activityRef.get()).showFragment(14);
      } else {
         activityRef.get().finish();
      }
   }

   @Override public void handleMessage(Message msg) {
      String statisticsEvent;
      switch (msg.what) {
         case 123:
            BaseAccountActivity passportLoginNew = activityRef.get();
            String token = (String) msg.obj;
            // A missing activity or empty token ends handling quietly, without the failure
            // pingback sent for other messages.
            if (passportLoginNew != null && !TextUtils.isEmpty(token)) {
               OpenIdParser responseParser = new OpenIdParser();
               passportLoginNew.showLoading(passportLoginNew.getString(R.string.psdk_loading_login), true);
               HttpRequest request = new HttpRequest();
               request.parser = responseParser;
               // The built URL has the form ...openidV2?agenttype=21&clientId=<id>&token=<token>,
               // with the token appended as received.
               String xiaomiStrAppId = Long.toString(xiaomiAppId);
               StringBuilder urlBuilder = new StringBuilder();
               urlBuilder.append("https://open.account.xiaomi.com/user/openidV2?");
               urlBuilder.append("agenttype=").append("21").append("&");
               urlBuilder.append("clientId=").append(xiaomiStrAppId).append("&");
               urlBuilder.append("token=").append(token);
               request.url = urlBuilder.toString();
               request.method = 0;
               request.secure = true;
               // The callback keeps the token and activity because the later login call needs the
               // token again together with the openid.
               request.listener = new XiaomiOpenIdCallback(this, token, passportLoginNew);
               PassportHelper.getRequestQueue().sendRequest(request, null);
               // Returning here means the pingback below is sent only for 321 and unknown
               // messages.
               return;
            } else {
               return;
            }
         case 321:
            PassportApi.showToast(PassportHelper.getAppContext(), "登录授权失败");
            statisticsEvent = "XmMsgFail";
            break;
         default:
            statisticsEvent = "XmMsgDefault";
            break;
      }
      PassportStatistics.sendFailPingback(statisticsEvent);
   }
}
