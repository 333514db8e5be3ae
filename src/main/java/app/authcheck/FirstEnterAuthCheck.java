/*
 * Runs the first-entry passport check. When the user is logged in, it compares the saved device
 * type with the current one. On a match it schedules FirstInitTask on the "Passport" thread;
 * otherwise it logs the user out and starts the relogin screen. Both paths that skip the refresh
 * mark AuthChecker's first run finished, and afterwards it always requests the mobile-login key
 * and replays a stored logout if one was saved.
 */
package app.authcheck;

import app.authcheck.PassportHelper;
import passport.login.LoginManager;
import passport.pingback.PassportStatistics;
import passport.pingback.PingbackState;
import app.util5.StringUtils;
import app.jobs.ThreadUtils2;
import org.velreren.android.video.ui.account.dialog.GuideReLoginActivity;

public final class FirstEnterAuthCheck implements Runnable {

    @Override
    public void run() {
        PassportHelper.logPassport("AuthChecker-->", "refreshUserInfoAsyncForFirstEnter enter");
        boolean isLoginOrLogoutApp = PassportHelper.isLogin();
        if (!isLoginOrLogoutApp) {
            AuthChecker.setFirstInitEnd(true);
            PassportHelper.logPassport("AuthChecker-->", "current user is logout, so not update info");
        } else {
            String last_device_type = PassportHelper.getStringSetting("KEY_LAST_USER_DEVICE_TYPE", "", "com.iqiyi.passportsdk.SharedPreferences");
            String device_type = StringUtils.getDeviceType();
            boolean isSameType;
            // An empty saved device type counts as a match, so the refresh still runs.
            if (StringUtils.isEmpty(last_device_type)) {
                isSameType = true;
                PassportHelper.logPassport("AuthChecker-->", "last deviceType is null");
            } else {
                PassportHelper.logPassport("AuthChecker-->", "last deviceType is: " + last_device_type + " and now is: " + device_type);
                isSameType = last_device_type.equals(device_type);
            }
            if (isSameType) {
                ThreadUtils2.execute(new FirstInitTask(), "Passport");
            } else {
                // On a device-type change the session is dropped, the relogin screen gets error
                // "BBB001" and pingbacks are sent. firstInitEnd is set here because FirstInitTask
                // does not run on this path.
                PassportHelper.logoutUser(true);
                String errorNumber = "BBB001";
                GuideReLoginActivity.startReLogin(null, "", errorNumber);
                PingbackState.instance.setErrorCode("deviceTypeChange", "deviceTypeChange", "");
                PassportStatistics.handleHotLogin("AuthCheckerRfInfo");
                AuthChecker.setFirstInitEnd(true);
                PassportStatistics.sendVerifyProviderFail("", errorNumber);
            }
        }

        AuthChecker.requestMobileLoginKey();
        LoginManager loginManager = LoginManager.getInstance();
        // A non-empty "LOGIN_OUT_INFO" setting is passed to logout2; the default is null when the
        // setting is unset.
        String loginOutInfo = PassportHelper.getStringSetting("LOGIN_OUT_INFO", (String) null, "com.iqiyi.passportsdk.SharedPreferences");
        if (!StringUtils.isEmpty(loginOutInfo)) {
            loginManager.logout2(loginOutInfo);
        }
    }
}
