/*
 * Runs the login step for a simType. For 1 it asks AuthnHelper.loginAuth for a token, and the
 * reply passes through JsonStringCallback into MobileLoginManager.TokenExtractCallback, so the
 * caller receives only the token string or null. For 2 and 3 it delegates to
 * MobileLoginManager.requestLogin with that simType. Other values are only logged, and the
 * callback is not called.
 */
package d.a.p.p.mobilelogin;

import android.content.Context;

import com.cmic.sso.sdk.auth.AuthnHelper;

import passport.module.PassportUserState;
import zalvofen.client.ActionHandler;
import app.util5.StringUtils;
import app.authcheck.PassportHelper;

import androidx.core.util.Pair;

import java.util.Objects;

import org.velreren.video.module.icommunication.Callback;

public class SimLoginTask implements Runnable {
    public final MobileLoginManager manager;
    public final Context context;
    public final int simType;
    public final String phone;
    public final Callback callback;

    public SimLoginTask(MobileLoginManager manager, Context context, int simType, String phone, Callback callback) {
        this.manager = manager;
        this.context = context;
        this.simType = simType;
        this.phone = phone;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (this.simType == 1) {
            MobileLoginManager.TokenExtractCallback tokenCallback = new MobileLoginManager.TokenExtractCallback(this.callback);
            // Throws NullPointerException when the action handler's installChecker is null, which
            // stops the task before any SDK call.
            Objects.requireNonNull(((ActionHandler) PassportHelper.getActionHandler()).installChecker);
            JsonStringCallback jsonCallback = new JsonStringCallback(this.manager, tokenCallback);
            long startTime = System.currentTimeMillis();
            CmccAuthorityListener listener = new CmccAuthorityListener(startTime, jsonCallback);
            Pair appKeys = PassportUserState.getCmccAppKeys();
            // If either app key is missing, the listener is completed with null at once, so the
            // failure still flows through the same callback chain.
            if (!StringUtils.isEmpty((String) appKeys.first) && !StringUtils.isEmpty((String) appKeys.second)) {
                AuthnHelper.getInstance(this.context).loginAuth((String) appKeys.first, (String) appKeys.second, listener);
            } else {
                listener.onGetTokenComplete(null);
            }
        } else if (this.simType == 2) {
            this.manager.requestLogin(this.context, 2, this.phone, this.callback);
        } else if (this.simType == 3) {
            this.manager.requestLogin(this.context, 3, this.phone, this.callback);
        } else {
            PassportHelper.logPassport("PsdkMobileLogin--->", "none of useful simType");
        }
    }
}
