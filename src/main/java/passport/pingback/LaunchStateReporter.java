/*
 * Appends launch-state query parameters to a buffer owned by the caller, then stores the run time
 * in a passport setting. The buffer is public and final, so the caller reads what was appended
 * after run returns. The parameters are the user id, a timestamp and, for a logged-in user only, a
 * VIP flag.
 */
package passport.pingback;

import java.util.ArrayList;

import app.lite.ui.PassportUtils;
import app.authcheck.PassportHelper;

public final class LaunchStateReporter implements Runnable {
    public final StringBuilder buffer;

    public LaunchStateReporter(StringBuilder buffer) {
        this.buffer = buffer;
    }

    @Override
    public void run() {
        // A logged-out user still produces "&pu=" with an empty value, so the key is always
        // present.
        String pu = PassportHelper.isLoggedIn() ? PassportUtils.getUserId() : "";

        buffer.append("&pu=").append(pu).append("&stime=").append(System.currentTimeMillis());

        if (PassportHelper.isLoggedIn()) {
            ArrayList<String> vipTypes = new ArrayList<>();
            vipTypes.add("1");
            vipTypes.add("3");
            vipTypes.add("4");
            vipTypes.add("16");
            vipTypes.add("5");
            vipTypes.add("7");
            vipTypes.add("8");
            vipTypes.add("10");
            vipTypes.add("14");
            vipTypes.add("13");
            vipTypes.add("18");
            vipTypes.add("17");
            vipTypes.add("45");
            vipTypes.add("50");
            // "1" when the user holds any of the listed types, otherwise "0"; the vtype key is
            // left out entirely when logged out.
            buffer.append("&vtype=").append(PassportUtils.hasAnyVipType(vipTypes) ? "1" : "0");
        }

        // Takes a fresh clock reading, which can differ slightly from the stime value appended
        // above.
        PassportHelper.putLongSetting("sendLaunchState_last_time", System.currentTimeMillis(), "com.iqiyi.passportsdk.SharedPreferences");
    }
}
