/*
 * Runs the passport check made at start-up. refreshSelfInfo uses the stored auth cookie to fetch
 * the signed-in user's info. On the first run it then renews the cookie through RenewCallback and
 * may query the verification state. FirstInitTask, FirstEnterAuthCheck and RenewCallback share the
 * two volatile flags. firstInitEnd is set true when the first run ends by an empty cookie, a
 * failure, a cancel or a renewal result, and calls with isFirst=false are dropped until then.
 */
package app.authcheck;

import android.os.Handler;

import app.account.flow.SimpleCallback;
import app.passport.util.HttpRequest;
import app.authcheck.PassportHelper;
import psdk.core.account.common.PassportUtils;
import app.passport.auth.AppKeyCallback;
import passport.login.LoginManager;
import passport.pingback.PassportStatistics;
import passport.pingback.PingbackState;
import app.util5.StringUtils;
import com.iqiyi.psdk.base.iface.IPBAPI;
import org.velreren.android.video.ui.account.dialog.GuideReLoginActivity;

public class AuthChecker {

    /**
     * Starts true. FirstInitTask checks it under the AuthChecker class lock before the first
     * refresh.
     */
    public static volatile boolean firstInit = true;
    /**
     * Becomes true once the first-run refresh ends in any way; while it is false,
     * refreshSelfInfo(false) only logs.
     */
    public static volatile boolean firstInitEnd = false;
	
	
    /**
     * Requests the mobile-login app key with argument "21", marks the request to retry on failure
     * and hands it to the HTTP proxy. AppKeyCallback receives the reply; this method neither waits
     * nor returns a result.
     */
    public static void requestMobileLoginKey() {
        IPBAPI passportApi = PassportHelper.getPassportApi();
        Handler mainHandler = StringUtils.mainHandler;
        HttpRequest mobileLoginAppKey = passportApi.getMobileLoginAppKey("21");
        mobileLoginAppKey.retryOnFailure = true;
        mobileLoginAppKey.listener = new AppKeyCallback();
        PassportHelper.getHttpProxy().sendRequest(mobileLoginAppKey, null);
    }

    /**
     * isFirst marks the start-up run. Example: isFirst=false while firstInitEnd is false only
     * logs, but isFirst=true fetches whenever a cookie exists.
     */
    public static void refreshSelfInfo(final boolean isFirst) {
        final String cookie = PassportUtils.getCookieQencry();
        // With no cookie there is nothing to refresh, but the first run must still be marked
        // finished, or later refreshes would stay blocked.
        if (StringUtils.isEmpty(cookie)) {
            PassportHelper.logPassport("AuthChecker-->", "authcookie is null , so return");
            if (isFirst) {
                setFirstInitEnd(true);
            }
            return;
        }
        if (!isFirst && !isFirstInitEnd()) {
            PassportHelper.logPassport("AuthChecker-->", "is not first time or renew is not end, so return " + " : isFirst : " + isFirst + " isFirstInitEnd : " + isFirstInitEnd());
        } else {
            LoginManager.getInstance().fetchUserInfo(false, cookie, false, true, new SimpleCallback() {
                @Override
                public void onComplete() {
                    if (isFirst) {
                        PassportStatistics.onHotLoginResult("A00000", "success", "info.action");
                        // Renewal happens only on the first run, and RenewCallback sets
                        // firstInitEnd, so the flag stays false until renewal answers.
                        LoginManager.getInstance().renewAuthCookie(cookie, new RenewCallback(), true);
                        if (LoginManager.getInstance().getVerificationState() != 1) {
                            LoginManager.getInstance().queryVerificationState2(cookie, null);
                        }
                    }
                }

                @Override
                public void onFailure(final String code, final String msg) {
                    PassportHelper.logPassport("AuthChecker-->", "refresh selfInfo error, code :" + code + "msg: " + msg);
                    // On a relogin code the local user is logged out, then the relogin screen is
                    // started through the main handler so it opens on the main thread.
                    if (isReLoginCode(code)) {
                        PassportHelper.logoutUser(true);
                        StringUtils.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                GuideReLoginActivity.startReLogin(null, msg, code);
                            }
                        });
                    }
                    if (isFirst) {
                        PassportStatistics.onHotLoginResult(code, msg, "info.action");
                        setFirstInitEnd(true);
                    }
                }

                @Override
                public void onCancel() {
                    PassportHelper.logPassport("AuthChecker-->", "refresh selfInfo error, onNetworkError");
                    if (isFirst) {
                        String cause = "onNetworkError";
                        PingbackState.instance.setErrorCode(cause, cause, "info.action");
                        // The extra pingback is sent only when the pingback state's bType is
                        // "photlogin".
                        if ("photlogin".equals(PingbackState.instance.bType)) {
                            PassportStatistics.sendSuccessPingback("AcOnNetworkError");
                        }
                        setFirstInitEnd(true);
                    }
                }
            });
        }
    }

    public static boolean isFirstInitEnd() {
        PassportHelper.logPassport("AuthChecker-->", "isFirstInitEnd : " + firstInitEnd);
        return firstInitEnd;
    }

    // Codes after which the user has to log in again
    public static boolean isReLoginCode(String code) {
        return "A00001".equals(code) || "A00005".equals(code);
    }

    public static void setFirstInitEnd(boolean isEnd) {
        PassportHelper.logPassport("AuthChecker-->", "setFirstInitEnd : " + isEnd);
        firstInitEnd = isEnd;
    }
}
