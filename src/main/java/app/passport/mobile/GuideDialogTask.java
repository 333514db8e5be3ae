/*
 * Decides whether to show the mobile-login guide dialog. It reads and writes counters in the
 * passport SharedPreferences file and calls showGuideDialog when the rules allow. It returns early
 * unless the context is an Activity and the GUIDE_MOBILE_LOGIN switch is on. A changed package
 * lastUpdateTime counts as an app update and relaxes the stored show count and last show time. The
 * dialog then shows on first entry, or after 7 days with fewer than 3 shows, or after 7 days with
 * 3 or more shows depending on the exit flags and the close count.
 */
package app.passport.mobile;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Objects;

import app.authcheck.PsdkUtils;
import app.lite.ui.PassportUtils;
import app.authcheck.PassportHelper;

public class GuideDialogTask implements Runnable {
    public final OuterLoginHelper loginHelper;
    public final Context context;

    public GuideDialogTask(OuterLoginHelper outerLoginHelper, Context context) {
        this.loginHelper = outerLoginHelper;
        this.context = context;
    }

    @Override
    public void run() {
        Objects.requireNonNull(loginHelper);

        // showGuideDialog needs an Activity, so an application context ends the run here.
        if (!(context instanceof Activity)) {
            PassportHelper.logPassport("PassportLoginTypeOuterHelper:", "context not a activity so return");
            return;
        }

        boolean mobileGuideDialog = PassportHelper.getBooleanSetting("GUIDE_MOBILE_LOGIN", false,
                "com.iqiyi.passportsdk.SharedPreferences");
        if (!mobileGuideDialog) { //判断开关
            PassportHelper.logPassport("PassportLoginTypeOuterHelper:", "guide switch 1 is off, so return");
            return;
        }

        String packageName = PsdkUtils.packageName;
        long lastUpdateTime;
        try {
            // A missing package gives -1. That value is non-zero, so it counts as an update
            // whenever the stored time differs.
            lastUpdateTime = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            PassportUtils.logError("PsdkUtils", e);
            lastUpdateTime = -1L;
        }
        long lastUpdate = PassportHelper.getLongSetting("PSDK_LAST_UPDATE_TIME", 0L,
                "com.iqiyi.passportsdk.SharedPreferences"); // app更新时间

        int showTimes = PassportHelper.getIntSetting("GUIDE_MOBILE_LOGIN_SHOW_NUM", 0,
                "com.iqiyi.passportsdk.SharedPreferences"); // app展示计数
        long lastShowTime = PassportHelper.getLongSetting("GUIDE_MOBILE_LOGIN_SHOW_TIME", 0L,
                "com.iqiyi.passportsdk.SharedPreferences"); // app最后一次展示时间

        // Zero skips the update handling. The stored PSDK_LAST_UPDATE_TIME defaults to 0, so the
        // first real time read while nothing is stored counts as an update.
        if (lastUpdateTime != 0 && lastUpdateTime != lastUpdate) { //app更新
            //更新后设置新版本最后一次更新时间及展示窗口数量
            if (showTimes > 1) {
                showTimes = 1;
                PassportHelper.putIntSetting("GUIDE_MOBILE_LOGIN_SHOW_NUM", showTimes,
                        "com.iqiyi.passportsdk.SharedPreferences");
            }
            // 604800000 ms is 7 days (7 × 24 × 3600 × 1000). A recent show time is pulled back to
            // exactly now minus 7 days, so the 7-day gate passes at once. For example, a dialog
            // shown yesterday with count 3 becomes count 1 at now−7d, and the 1 < 3 branch shows
            // it. A stored 0 stays 0 because 0 is not greater than sevenDay, which keeps the
            // first-entry branch.
            long sevenDay = System.currentTimeMillis() - 604800000L;
            if (lastShowTime > sevenDay) {
                lastShowTime = sevenDay;
                PassportHelper.putLongSetting("GUIDE_MOBILE_LOGIN_SHOW_TIME", lastShowTime,
                        "com.iqiyi.passportsdk.SharedPreferences");
            }
            PassportHelper.putLongSetting("PSDK_LAST_UPDATE_TIME", lastUpdateTime,
                    "com.iqiyi.passportsdk.SharedPreferences");

        }

        if (lastShowTime == 0) { // 第一次进入
            loginHelper.showGuideDialog((Activity) context);
            PassportHelper.logPassport("PassportLoginTypeOuterHelper:", "first enter，so showDialog");
        } else if (System.currentTimeMillis() - lastShowTime >= 604800000L) { // 距上次展示已满7天
            if (showTimes < 3) {
                loginHelper.showGuideDialog((Activity) context);
                PassportHelper.logPassport("PassportLoginTypeOuterHelper:",
                        "first enter or now - lastshowTime  duration >= 7天 & show num < 3次，so showDialog");
            } else {
                // With 3 or more shows, the GUIDE_MOBILE_LOGIN_EXIT flag chooses the branch. This
                // task only reads that flag and never writes it.
                boolean exitRolCode = PassportHelper.getBooleanSetting("GUIDE_MOBILE_LOGIN_EXIT", false,
                        "com.iqiyi.passportsdk.SharedPreferences"); // 上一次是否是exit，默认是false
                boolean exitSign = PassportHelper.getBooleanSetting("GUIDE_MOBILE_LOGIN_EXIT_SIGN", false,
                        "com.iqiyi.passportsdk.SharedPreferences");

                boolean showPhone = false;
                if (exitRolCode) { //是
                    // When both flags are set, the sign is cleared and the show time and count are
                    // reset to 0, so the next run takes the first-entry branch.
                    if (exitSign) {
                        //清空exit标记，清空lastshowTime 和 showNum
                        exitSign = false;
                        PassportHelper.putBooleanSetting("GUIDE_MOBILE_LOGIN_EXIT_SIGN", exitSign,
                                "com.iqiyi.passportsdk.SharedPreferences");
                        lastShowTime = 0;
                        PassportHelper.putLongSetting("GUIDE_MOBILE_LOGIN_SHOW_TIME", lastShowTime,
                                "com.iqiyi.passportsdk.SharedPreferences");
                        showTimes = 0;
                        PassportHelper.putIntSetting("GUIDE_MOBILE_LOGIN_SHOW_NUM", showTimes,
                                "com.iqiyi.passportsdk.SharedPreferences");
                        showPhone = true;
                    } else {
                        // 判断关闭总次数，3次以下则展示
                        int exist_times = PassportHelper.getIntSetting("GUIDE_MOBILE_LOGIN_CLOSE_NUM", 0,
                                "com.iqiyi.passportsdk.SharedPreferences");
                        // With the exit flag set but no sign, the dialog shows only while fewer
                        // than 3 closes are recorded.
                        if (exist_times < 3) {
                            PassportHelper.logPassport("PassportLoginTypeOuterHelper:", "close time < 3, show dialog");
                            showPhone = true;
                        }
                    }
                } else {
                    // Without the exit flag, the sign is stored as true and the dialog is shown. A
                    // later run that finds the exit flag set then takes the reset branch.
                    exitSign = true;
                    PassportHelper.putBooleanSetting("GUIDE_MOBILE_LOGIN_EXIT_SIGN", exitSign,
                            "com.iqiyi.passportsdk.SharedPreferences");
                    showPhone = true;
                }
                if (showPhone) {
                    loginHelper.showGuideDialog((Activity) context);
                }
            }

        }

    }
}
