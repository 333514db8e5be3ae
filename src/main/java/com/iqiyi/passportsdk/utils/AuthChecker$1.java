/*
 * Runs the auth refresh when the app returns to the foreground. The refresh only happens once
 * AuthChecker's first init has ended and enough minutes have passed since the stored last check.
 */
package com.iqiyi.passportsdk.utils;

import com.iqiyi.passportsdk.PassportFontObserver;

import app.authcheck.AuthChecker;
import app.authcheck.PassportHelper;

public final class AuthChecker$1 extends PassportFontObserver.AbstractAppLifecycleObserver {

    @Override
    public void onAppStart() {
        // 回到前台
        PassportHelper.logPassport("AuthChecker-->", "onBackToFont");

        if (!AuthChecker.isFirstInitEnd()) {
            PassportHelper.logPassport("AuthChecker-->", "isFirstInitEnd not end ," + "so return");
            return;
        }

        long lastTime = PassportHelper.getLongSetting("PSDK_LAST_CHECK_AUTHCOOKIE_TIME", 0L,
                "com.iqiyi.passportsdk.SharedPreferences");
        long currentTime = System.currentTimeMillis();
        int defaultDuration = PassportHelper.getIntSetting("PSDK_IOS_SWITCH_DURATION", 0, "default_sharePreference");
        // The duration is in minutes; for example, 5 gives 300000 ms. The default of 0 lets any
        // positive elapsed time trigger a check.
        boolean needCheck = currentTime - lastTime > defaultDuration * 60 * 1000L;
        if (needCheck) {
            // The time is saved before the calls, so later foregrounds within the window skip the
            // refresh even if these calls fail.
            PassportHelper.putLongSetting("PSDK_LAST_CHECK_AUTHCOOKIE_TIME", currentTime,
                    "com.iqiyi.passportsdk.SharedPreferences");
            AuthChecker.refreshSelfInfo(false);
            AuthChecker.requestMobileLoginKey();
        } else {
            PassportHelper.logPassport("AuthChecker-->", "onBackToFont" + " within 5 minute");
        }
    }

    @Override
    public void onAppStop() {
        PassportHelper.logPassport("AuthChecker-->", "onFontToBack");
    }
}
