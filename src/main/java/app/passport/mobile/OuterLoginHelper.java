/*
 * Builds the login-type result JSON for one-key mobile login or other login ways and delivers it
 * to a callback through the main handler. tryMobileLogin and showMobileLogin produce loginAction
 * 40 with the prefetched masked number. loginWithOtherWay and dispatchOtherLogin produce
 * loginAction 10 or the caller's code. Every result is built by sendLoginResult. showGuideDialog
 * starts MobileLoginTask and shows the dialog only for accepted loginAction values. The tasks and
 * callbacks all share the one INSTANCE.
 */
package app.passport.mobile;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.iqiyi.beat.R;
import com.iqiyi.passportsdk.model.UserInfo;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.video.module.icommunication.Callback;

import agent.response.LoginState;
import app.authcheck.PsdkUtils;
import app.lite.ui.PassportUtils;
import app.authcheck.PassportHelper;
import d.a.p.p.mobilelogin.MobileLoginHelper;
import app.jobs.ThreadUtils2;
import zalvofen.client.ActionHandler;
import passport.login.PassportConfig;
import passport.pingback.PassportStatistics;
import app.util5.StringUtils;

public class OuterLoginHelper {

    public static final OuterLoginHelper INSTANCE = new OuterLoginHelper();

    /**
     * Reports the stored account with loginAction 10. The null protocol becomes the default
     * protocol text in sendLoginResult.
     */
    public void loginWithOtherWay(Context context, Callback callback) {

        PassportHelper.logPassport("PassportLoginTypeOuterHelper:", "checkOtherLoginWay");

        String account = PassportHelper.getUserInfo().getUserAccount();
        // 返回值恒为10
        getLastLoginAction(context);

        dispatchOtherLogin(context, account, 10, null, callback);

    }

    /**
     * Reads the stored last login action and checks the config for action 4, or for action 29 when
     * com.tencent.mm is installed, then logs the value. It returns 10 whatever was read.
     */
    public int getLastLoginAction(Context context) {
        PassportHelper.logPassport("PassportLoginTypeOuterHelper:", "getLastLoginAction");
        Object thirdPartyConfig = PassportHelper.getPassportConfig();
        int lastLoginAction = app.authcheck.PassportHelper.getStoredIntValue();
        switch (lastLoginAction) {
            case 4:
                Objects.requireNonNull(thirdPartyConfig);
                break;
            case 29: {
                String packageName = PsdkUtils.packageName;
                PackageInfo packageInfo;
                try {
                    // A missing package throws NameNotFoundException. The exception is logged and
                    // the result becomes null, so the config check is skipped.
                    packageInfo = context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                } catch (PackageManager.NameNotFoundException e) {
                    PassportUtils.logError("PsdkUtils", e);
                    packageInfo = null;
                }
                // 微信已安装
                if (packageInfo != null) {
                    Objects.requireNonNull(thirdPartyConfig);
                }
                break;
            }
            default:
                break;
        }


        PassportHelper.logPassport("PassportLoginTypeOuterHelper:", "getLastLoginAction is : " + lastLoginAction);
        return 10;
    }

    public final void dispatchOtherLogin(Context context, String userAccount, int loginActionCode, String privacyToastRes, Callback callback) {

        // Forwards with an empty operator field.
        sendLoginResult(userAccount, loginActionCode, privacyToastRes, "", callback);

    }

    public final void sendLoginResult(String userAccount, int loginActionCode, String privacyToastRes, String mobileNumber, Callback callback) {
        // Null or empty protocol text is replaced with psdk_default_protocol.
        if (TextUtils.isEmpty(privacyToastRes)) {
            privacyToastRes = PassportHelper.getAppContext().getString(R.string.psdk_default_protocol);
        }
        PassportHelper.logPassport("PassportLoginTypeOuterHelper:", "return loginaction is " + loginActionCode);
        JSONObject json = new JSONObject();
        try {
            json.put("userName", userAccount);
            json.put("loginAction", loginActionCode);
            // The operator key holds the mobileNumber argument. showMobileLogin fills it with the
            // operator code as text, and dispatchOtherLogin leaves it empty.
            json.put("operator", mobileNumber);
            json.put("protocol", privacyToastRes);
            json.put("otherLoginAction", 10);
        } catch (JSONException e) {
            PassportHelper.logPassport("PassportLoginTypeOuterHelper:", e.getMessage());
        }
        if (callback != null) {
            // Posting to the main handler lets a caller off the main thread, such as
            // MobileLoginTask, deliver the result on the main thread. A null callback drops the
            // result.
            StringUtils.mainHandler.post(new CallbackRunnable(this, callback, json));
        }
    }

    /**
     * 移动三网一键登录
     */
    public final boolean tryMobileLogin(Context context, Callback callback) {

        // Returns true after reporting loginAction 40 in three cases: the user has no phone, the
        // area-coded masked phone equals the prefetched security phone, or the phone contains '@'.
        // Otherwise it sends a failure pingback with the operator, 2 and 7, and returns false so
        // the caller falls back.
        UserInfo info = PassportHelper.getUserInfo();
        String phone = info.getUserPhoneNum();
        String preNumber = PassportConfig.INSTANCE.getSecurityPhone();
        String packageName = PsdkUtils.packageName;

        if (StringUtils.isPhoneEmpty(phone)) {
            showMobileLogin(context, preNumber, callback);
            return true;
        }

        String areaCode = info.getAreaCode();
        String maskNumber = PassportHelper.maskPhoneNumber(areaCode, phone);
        if (maskNumber.equals(preNumber) || (!TextUtils.isEmpty(phone) && phone.contains("@"))) {
            showMobileLogin(context, preNumber, callback);
            return true;
        } else {
            // 本机号码与预取号码不一致，上报失败
            PassportStatistics.sendMobileLoginFailPingback(LoginState.Holder.INSTANCE.simOperator, 2,
                    7, "");
            return false;
        }
    }

    /**
     * simOperator is used as the operator code: 1, 2 and 3 pick that operator's protocol text. Any
     * other value sends an empty protocol, which sendLoginResult replaces with the default, and
     * skips the prefetch report.
     */
    public final void showMobileLogin(Context context, String maskNumber, Callback callback) {

        // needReport stays true only for operators 1 to 3. reportPrefetchState runs before the
        // result is sent.
        boolean needReport = true;
        String privacyToastRes;
        int operator = LoginState.Holder.INSTANCE.simOperator;
        switch (operator) {
            case 1:
                privacyToastRes = PassportHelper.getAppContext().getString(R.string.psdk_default_protocol_witi_cmcc_single);
                PassportHelper.logPassport("PassportLoginTypeOuterHelper:", "mobile callback return 中国移动");
                break;
            case 2:
                privacyToastRes = PassportHelper.getAppContext().getString(R.string.psdk_default_protocol_witi_cucc_single);
                PassportHelper.logPassport("PassportLoginTypeOuterHelper:", "mobile callback return 中国联通");
                break;
            case 3:
                privacyToastRes = PassportHelper.getAppContext().getString(R.string.psdk_default_protocol_witi_ctcc_single);
                PassportHelper.logPassport("PassportLoginTypeOuterHelper:", "mobile callback return 中国电信");
                break;
            default:
                privacyToastRes = "";
                needReport = false;
                PassportHelper.logPassport("PassportLoginTypeOuterHelper:", "mobile callback return nono");
                break;
        }

        if (needReport) {
            MobileLoginHelper.reportPrefetchState();
        }
        // loginAction 40 marks a one-key mobile result. For example, operator 2 sends the cucc
        // protocol text and the operator "2".
        sendLoginResult(maskNumber, 40, privacyToastRes, String.valueOf(operator), callback);
        PassportHelper.logPassport("PassportLoginTypeOuterHelper:", "mobile login type : " + operator);
    }

    public final void showGuideDialog(final Activity activity) {
        // Accepts results with loginAction 27, 28, 33, 35 or 40. Of this class's paths only 40
        // from showMobileLogin passes; 10 from loginWithOtherWay is dropped.
        Callback callback = new Callback() {
            @Override
            public void onSuccess(Object obj) {
                JSONObject jsonObject = (JSONObject) obj;
                int loginAction = app.authcheck.PassportHelper.optJsonInt(jsonObject, "loginAction");
                PassportHelper.logPassport("PassportLoginTypeOuterHelper:", "checkCanShowDialog is : " + loginAction);
                boolean canShow = false;

                switch (loginAction) {
                    case 27:
                    case 28:
                    case 33:
                    case 35:
                    case 40:
                        canShow = true;
                        break;
                    default:

                        break;
                }
                if (canShow) {
                    // The whole result JSON is handed to DialogShowTask as text, not just the
                    // phone.
                    String userPhone = String.valueOf(jsonObject);
                    // This callback runs from sendLoginResult's main-handler post. A null or
                    // finishing activity only logs.
                    if (activity != null && !activity.isFinishing()) {
                        activity.runOnUiThread(new DialogShowTask(OuterLoginHelper.this, activity, userPhone));
                    } else {
                        PassportHelper.logPassport("PassportLoginTypeOuterHelper:", "showMobileLoginDialog finish as activity is not available");
                    }
                }

            }
        };

        // MobileLoginTask is handed to ThreadUtils2.execute under the Passport label, and the
        // callback above receives its result.
        ThreadUtils2.execute(new MobileLoginTask(this, activity, callback), "Passport");

    }
}
