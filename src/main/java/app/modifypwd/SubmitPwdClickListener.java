/*
 * Handles the submit click. It hides the keyboard, then checks in order that both fields match,
 * that the password has at least 8 characters, and that validatePassword returns null. The first
 * failure is shown and stops the flow. Otherwise it shows loading and sends one request: chpasswd
 * or findPasswd in the inspect branch for pageActionVcode 11 or 8, or savePwd outside it. Each
 * request encrypts the password with PassportHelper.encrypt and reports to page.callback through
 * PasswordResetCallback.
 */
package app.modifypwd;

import android.view.View;

import com.iqiyi.beat.R;

import app.account.flow.FingerprintManager2;
import app.account.flow.PasswordResetCallback;
import app.account.phone.LoginNavigator;
import app.http.ApiProvider;
import app.authcheck.PassportHelper;
import app.passport.util.HttpRequest;
import app.lite.ui.PassportUtils;
import agent.response.VerificationManager;
import passport.login.LoginManager;
import passport.pingback.LoginFlags;
import passport.pingback.PassportStatistics;
import app.util5.StringUtils;

public class SubmitPwdClickListener implements View.OnClickListener {

    public final ModifyPwdApplyUi page;

    public SubmitPwdClickListener(ModifyPwdApplyUi page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        final String pwd = page.passwordInput.getText().toString();
        final  String cfmPwd = page.passwordConfirmInput.getText().toString();
        PassportHelper.hideKeyboard(page.host);
        // Mismatch is checked before length, so "abc" against "abd" gets the mismatch dialog, not
        // the length toast.
        if (!pwd.equals(cfmPwd)) {
            PassportStatistics.sendPassportPingback("psprt_liangcimimashurubuyiyang", page.getStatName());
            LoginNavigator.showErrorDialog(page.host, page.getString(R.string.psdk_modify_pwd_apply_notequals), null, "", null);
        } else if (pwd.length() < 8) {
            PassportStatistics.sendPassportPingback("psprt_mimachangduyingweibadaoershigezifu", page.getStatName());
            PassportUtils.showToastText(page.host, page.getString(R.string.psdk_modify_pwd_apply_pwd_length));
        } else {
            final String errTip = page.validatePassword(pwd);
            if(errTip != null){
                LoginNavigator.showErrorDialog(page.host, errTip, null, "", null);
            } else if(page.inspectFlag){
                if(page.pageActionVcode == 11){
                    page.host.showLoading(page.host.getString(R.string.psdk_loading_wait), true);
                    String token = FingerprintManager2.getInstance().token;
                    int requestType = PassportHelper.getSourceType(11);
                    // Sends the hidden phone number, the auth cookie, the token from
                    // FingerprintManager2, the user id and the encrypted normalized account name.
                    // It also sends the session token from VerificationManager.
                    HttpRequest request = ApiProvider.passportApi().chpasswd(page.hiddenPhoneNum, app.lite.ui.PassportUtils.getAuthCookie(), "1.1", token,
                            PassportHelper.encrypt(pwd), app.lite.ui.PassportUtils.getUserId(),
                            PassportHelper.encrypt(StringUtils.normalize(app.lite.ui.PassportUtils.getUserAccount())), requestType, 1,
                            VerificationManager.getInstance().getSessionToken(), "");
                    request.listener = new PasswordResetCallback(FingerprintManager2.getInstance(), page.callback);
                    PassportHelper.getHttpClient().sendRequestWithRetry(request, null);
                }else if(page.pageActionVcode == 8){
                    page.host.showLoading(page.host.getString(R.string.psdk_loading_wait), true);
                    // account type 3 resets by e-mail, otherwise by phone number
                    String account = FingerprintManager2.getInstance().getModifyPwdCall().type == 3 ? page.email : page.phoneNumber;
                    String token = FingerprintManager2.getInstance().token;
                    int requestType = PassportHelper.getSourceType(8);
                    // The account is encrypted like the password; the hidden phone number goes
                    // along unencrypted.
                    HttpRequest request = ApiProvider.passportApi().findPasswd(PassportHelper.encrypt(account), page.hiddenPhoneNum, token,
                            PassportHelper.encrypt(pwd), requestType, 1, VerificationManager.getInstance().getSessionToken(), "1.1");
                    request.listener = new PasswordResetCallback(FingerprintManager2.getInstance(), page.callback);
                    PassportHelper.getHttpClient().sendRequestWithRetry(request, null);
                }
            }else{
                page.host.showLoading(page.host.getString(R.string.psdk_loading_wait), true);
                FingerprintManager2 manager = FingerprintManager2.getInstance();
                String authCookie = PassportHelper.isLogin() ? app.lite.ui.PassportUtils.getAuthCookie() : "";
                // LoginFlags.skipAuthCookie forces an empty cookie even when the user is logged
                // in.
                String cookie = LoginFlags.skipAuthCookie ? "" : authCookie;
                // The token the SMS code check of this flow answered (LoginManager keeps it) lets
                // the password be set.
                String token = LoginManager.getInstance().verifyToken;
                HttpRequest request = ApiProvider.passportApi().savePwd(cookie, token, PassportHelper.encrypt(pwd), "");
                request.listener = new PasswordResetCallback(manager, page.callback);
                PassportHelper.getHttpClient().sendRequestWithRetry(request, null);
            }
        }
    }
}
