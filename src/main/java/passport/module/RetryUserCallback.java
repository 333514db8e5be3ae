/*
 * Second step of the icon-then-nickname update chain. After the icon update succeeds, it unhides
 * the icon and updates the nickname using the stored cookieName value (UserInfoHandler passes the
 * nickname here) and the original callback. On failure it records that value in
 * LoginState.tokenFlag and then forwards the failure.
 */
package passport.module;

import passport.AccountHelper;
import agent.response.LoginState;
import org.velreren.video.module.icommunication.Callback;

public class RetryUserCallback extends Callback<String> {
    public final String cookieName;
    public final Callback callback;
    public final ExtraAccountModule owner;

    public RetryUserCallback(ExtraAccountModule owner, String cookieName, Callback callback) {
        this.owner = owner;
        this.cookieName = cookieName;
        this.callback = callback;
    }

    public void onSuccess(String str) {
        AccountHelper.setIconHidden(false);
        this.owner.updateNickName(this.cookieName, this.callback);
    }

    public void onFail(Object obj) {
        LoginState.Holder.INSTANCE.tokenFlag = this.cookieName;
        Callback callback = this.callback;
        if (callback != null) {
            callback.onFail(obj);
        }
    }
}
