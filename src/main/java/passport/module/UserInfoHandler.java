/*
 * Handles the user-info reply. With checkNickname off, it passes the whole reply as a string to
 * the callback. With it on, it compares the reply's icon and nickname with the current login
 * response and updates only what differs. When both differ, the icon is updated first with a
 * RetryUserCallback, which then updates the nickname. A null reply or a failed request goes to the
 * callback's onFail.
 */
package passport.module;

import app.util5.StringUtils;
import app.authcheck.PassportHelper;
import passport.AccountHelper;
import app.passport.util.ResponseListener;
import com.iqiyi.passportsdk.model.UserInfo;

import org.json.JSONObject;
import org.velreren.video.module.icommunication.Callback;

public class UserInfoHandler implements ResponseListener {
    public final Callback callback;
    public final boolean checkNickname;
    public final ExtraAccountModule owner;

    public UserInfoHandler(ExtraAccountModule owner, Callback callback, boolean checkNickname) {
        this.owner = owner;
        this.callback = callback;

        this.checkNickname = checkNickname;
    }

    @Override
    public void onSuccess(Object obj) {
        JSONObject response = (JSONObject) obj;
        if (response == null) {
            if (callback != null) {
                callback.onFail("");
                return;
            }
            return;
        }
        String icon = AccountHelper.optJsonString(response, "icon");
        String nickname = AccountHelper.optJsonString(response, "nickname");
        if (this.checkNickname) {
            ExtraAccountModule extraAccountModule = this.owner;
            Callback callback = this.callback;
            UserInfo.LoginResponse loginResponse = PassportHelper.getUserInfo().getLoginResponse();
            // An empty icon or nickname in the reply counts as unchanged and never triggers an
            // update. For example, an empty icon with a new nickname gives sameIcon true and
            // sameNickname false, so only updateNickName runs.
            boolean iconEmpty = StringUtils.isEmpty(icon);
            boolean sameNickname = true;
            boolean sameIcon;
            if (!iconEmpty) {
                sameIcon = icon.equals(loginResponse.icon);
            } else {
                sameIcon = true;
            }
            if (!StringUtils.isEmpty(nickname)) {
                sameNickname = nickname.equals(loginResponse.uname);
            }
            if (sameIcon || sameNickname) {
                if (sameIcon && sameNickname) {
                    if (callback != null) {
                        callback.onSuccess("");
                        return;
                    }
                    return;
                } else if (sameIcon) {
                    extraAccountModule.updateNickName(nickname, callback);
                    return;
                } else {
                    // Here the nickname is unchanged and the icon changed, so only the icon is
                    // updated, with the nickname passed along.
                    extraAccountModule.updateUserIcon(icon, nickname, callback);
                    return;
                }
            }
            // icon and nickname both changed: update the icon first, then the nickname
            extraAccountModule.updateUserIcon(icon, nickname, new RetryUserCallback(extraAccountModule, nickname, callback));
            return;
        }
        Callback resultCallback = this.callback;
        // String.valueOf gives the JSON text of the whole reply.
        String result = String.valueOf(response);
        if (resultCallback != null) {
            resultCallback.onSuccess(result);
        }
    }

    @Override
    public void onFailed(Object obj) {
        Callback callback = this.callback;
        if (callback != null) {
            callback.onFail(obj);
        }
    }
}
