/*
 * Polls for a degraded login to recover. When the stored user's login response is marked degraded,
 * it schedules a check five minutes later that refetches user info with the saved qencry cookie
 * and then reschedules itself. It stops once the user is no longer degraded or after ten
 * refetches. isRetrying and retryCount are static, so all instances share one budget.
 */
package passport.login;

import com.iqiyi.passportsdk.model.UserInfo;

import app.lite.ui.PassportUtils;

import app.authcheck.PassportHelper;

import app.common.text.util.BundleFactory;

import app.util5.StringUtils;

public final class RetryCommand {
    /**
     * Set when a check is scheduled, and cleared only when a delayed check finds the user no
     * longer degraded.
     */
    public static boolean isRetrying;
    /**
     * Counts refetches across instances and is never reset in this class, so once ten have run,
     * later retry calls return at once.
     */
    public static int retryCount;
    public static final Companion companion = new Companion();

    public final void retry() {
        if (retryCount >= 10) {
            PassportHelper.logPassport("PbRetryCommand: ", "retry time is >= MAX_RETRY_TIME, so return");
        } else {
            UserInfo originUserInfo = PassportHelper.getUserInfo();
            boolean isDegrade = false;
            if (originUserInfo != null) {
                UserInfo.LoginResponse originLoginResponse = originUserInfo.getLoginResponse();
                if (originLoginResponse != null) {
                    isDegrade = originLoginResponse.isDegrade;
                }
            }

            if (!isDegrade) {
                PassportHelper.logPassport("PbRetryCommand: ", "current user is not degrade, so return");
            } else {
                isRetrying = true;
                //5分钟之后再触发一次更新
                StringUtils.mainHandler.postDelayed(new Runnable() {

                    @Override
                    public final void run() {
                        UserInfo userInfo = PassportHelper.getUserInfo();
                        // The degrade flag is read again when the timer fires, since the login
                        // state can change during the delay.
                        boolean isDegrade = false;
                        if (userInfo != null) {
                            UserInfo.LoginResponse loginResponse = userInfo.getLoginResponse();
                            if (loginResponse != null) {
                                isDegrade = loginResponse.isDegrade;
                            }
                        }

                        if (!isDegrade) {
                            isRetrying = false;
                            PassportHelper.logPassport("PbRetryCommand: ", "current user is not degrade inner, so return");
                        } else {
                            ++retryCount;
                            PassportHelper.logPassport("PbRetryCommand: ", BundleFactory.buildMessage("retry time is : ").append(retryCount).toString());
                            LoginManager.getInstance().getUserInfo(PassportUtils.getCookieQencry(), false, "", false, null);
                            // Calling retry again schedules the next check; with retryCount at 10
                            // it only logs and returns.
                            retry();
                        }
                    }
                }, (long) 300000);
            }
        }
    }

    public static final class Companion {
        private Companion() {

        }
    }
}
