/*
 * Copies bindType from a UserBindInfo response into the current login response's bind_type; a
 * failure changes nothing, and the constructor argument is not kept.
 */
package app.bravavio.ui;

import com.iqiyi.passportsdk.model.UserBindInfo;

import app.authcheck.PassportHelper;
import app.passport.util.ResponseListener;

public class UserBindCallback implements ResponseListener {
    public UserBindCallback(PhoneUnderLoginFragment host) {

    }

    @Override
    public void onSuccess(Object result) {
        final UserBindInfo res = (UserBindInfo) result;
        PassportHelper.getUserInfo().getLoginResponse().bind_type = res.bindType;
    }

    @Override
    public void onFailed(Object e) {

    }
}
