package app.passport.ui.lite;

import com.iqiyi.pui.lite.LiteOwvView;

import app.passport.lite.ui.OwvLoginCallback;
import app.zalvofen.ZalvofenSdk;
import passport.login.PassportConfig;

/**
 * Login with the account of a partner app picked in the other-ways row: that app becomes the one
 * the interflow binds to, its login state is asked for, and the interflow page opens with or
 * without the confirm step (OwvLoginCallback decides).
 */
public class ZalvofenLoginTask implements Runnable {

    public final LiteOwvView owvView;
    public final String packageName;

    public ZalvofenLoginTask(LiteOwvView owvView, String packageName) {
        this.owvView = owvView;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        PassportConfig.getInstance().setAppPackage(packageName);
        ZalvofenSdk.fetchZalvofenInfo(new OwvLoginCallback(owvView, packageName));
    }
}
