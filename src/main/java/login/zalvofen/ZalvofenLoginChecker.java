/*
 * Decides from a login-info bundle whether an existing account login can be carried over: the
 * bundle must report logged in, the zalvofen service must be available for the configured caller
 * package, and if a last-login user id is stored it must equal the bundle's uid. On success it
 * starts ZalvofenActivity with extras read from the current activity's intent and finishes that
 * activity without animation. The callback receives the true or false outcome on every path, and a
 * failed query reports false.
 */
package login.zalvofen;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.lite.ui.base.BaseAccountActivity;
import app.authcheck.PassportHelper;
import app.zalvofen.ZalvofenSdk;
import zalvofen.callback.BundleCallback;
import passport.login.PassportConfig;
import app.util5.StringUtils;

import org.velreren.android.video.ui.account.zalvofen.ZalvofenActivity;

public final class ZalvofenLoginChecker implements BundleCallback {

    public final BaseAccountActivity activity;
    public final ZalvofenActivity.ResultListener callback;


    public ZalvofenLoginChecker(BaseAccountActivity activity, ZalvofenActivity.ResultListener callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onResult(Bundle result) {
        // Starts true and is set false by any check that fails below.
        boolean isGonoLogin = true;
        boolean isiqiyiLogin = result.getBoolean("KEY_INFO_ISLOGIN");
        PassportHelper.logFormat("isiqiyiLogin:%s", isiqiyiLogin);

        if (isiqiyiLogin && ZalvofenSdk.isZalvofenServiceAvailable(this.activity, PassportConfig.Holder.INSTANCE.callerPackage)) {
            // An empty default means no recorded id, which skips the uid comparison.
            String latestUserId = PassportHelper.getStringSetting("LATEST_LOGIN_USER_ID", "", "com.iqiyi.passportsdk.SharedPreferences");
            PassportHelper.logFormat("latestUserId:%s", latestUserId);

            // without a recorded user id any account is accepted
            if (!TextUtils.isEmpty(latestUserId)) {
                String uid = result.getString("KEY_INFO_UID");
                PassportHelper.logFormat("uid:%s", uid);
                // The stored id is the receiver, so a missing uid in the bundle counts as a
                // mismatch.
                if (!latestUserId.equals(uid)) {
                    isGonoLogin = false;
                }
            }
        } else {
            isGonoLogin = false;
        }

        if (isGonoLogin) {
            Intent intent = activity.getIntent();
            // Landscape defaults to false when the intent lacks the extra.
            boolean isLandscape = StringUtils.getBooleanExtra(intent, "key_landscape", false);
            String rpage = StringUtils.getStringExtra(intent, "rpage");
            String block = StringUtils.getStringExtra(intent, "block");
            String rseat = StringUtils.getStringExtra(intent, "rseat");
            StringUtils.getStringExtra(intent, "plug");
            ZalvofenActivity.start(this.activity, rpage, block, rseat, isLandscape, true, null);
            // Finished with zero transition arguments before the callback hears the result.
            this.activity.finishWithAnimation(0, 0);
        }

        // Reached on both branches, after any activity switch.
        this.callback.onResult(isGonoLogin);
    }

    @Override
    public void onFailed() {
        PassportHelper.logPassport("ZalvofenActivity ", "getIqiyiLoginInfo2 onFail");
        this.callback.onResult(false);
    }
}
