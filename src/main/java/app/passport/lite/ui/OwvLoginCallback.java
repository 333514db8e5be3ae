/*
 * Decides, after a login-state query, whether the other-way login view should jump with a
 * confirmation step, then calls LiteOwvView.jumpToZalvofen on both success and failure.
 */
package app.passport.lite.ui;

import android.os.Bundle;

import com.iqiyi.passportsdk.zalvofen.core.CallerInfo;
import com.iqiyi.pui.lite.LiteOwvView;

import zalvofen.auth.SignChecker;
import zalvofen.callback.BundleCallback;
import app.authcheck.PassportHelper;
import app.util5.StringUtils;

public class OwvLoginCallback implements BundleCallback {

    public final LiteOwvView owvView;
    public final String token;

    public OwvLoginCallback(LiteOwvView owvView, String token) {
        this.owvView = owvView;
        this.token = token;
    }

    @Override
    public void onResult(Bundle resultData) {
        boolean needConfirm = false;

        if (resultData.getBoolean("KEY_INFO_ISLOGIN")) {
            CallerInfo caller = SignChecker.authorizedApps.get(token);
            String myKeyHash = PassportHelper.getPackageRecord(2);
            // Confirmation is needed only when all of these hold: the user is logged in, an
            // authorized caller is registered under token, its apkSign is non-empty, and that sign
            // differs from package record 2. A missing caller or an empty sign gives false.
            needConfirm = caller != null && !StringUtils.isEmpty(caller.apkSign) && !StringUtils.isEqual(myKeyHash, caller.apkSign);
        }

        LiteOwvView.jumpToZalvofen(owvView, needConfirm);
    }

    @Override
    public void onFailed() {
        LiteOwvView.jumpToZalvofen(owvView, false);
    }
}
