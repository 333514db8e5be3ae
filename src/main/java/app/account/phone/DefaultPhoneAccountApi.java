/*
 * Implements PhoneAccountApi as an inert default: every query answers false and every action
 * method has an empty body, so nothing is sent, shown or changed. Listeners and callbacks passed
 * in are never invoked. A caller can check isAvailable or isSupported first, since both report
 * false here.
 */
package app.account.phone;

import app.account.flow.ExtendedCallback;
import app.account.flow.SimpleCallback;
import app.passport.util.ResponseListener;
import app.lite.ui.base.AnimatableLifecycleBase;
import app.lite.ui.base.BaseAccountActivity;
import app.lite.ui.base.FragmentStackActivity;

import org.json.JSONObject;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

public class DefaultPhoneAccountApi implements PhoneAccountApi {

    /**
     * Static slot typed as the interface rather than this class, so any PhoneAccountApi
     * implementation can be stored in it; this class never assigns it.
     */
    public static PhoneAccountApi instance;

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public boolean isLoggedIn() {
        return false;
    }

    /**
     * Returns without touching the listener, so code waiting for a response here gets no callback,
     * neither success nor failure.
     */
    @Override
    public void requestSmsCode(int codeType, String phone, String areaCode, String remoteAddress, ResponseListener<Void> listener) {

    }

    @Override
    public void bindPhone(String phone, SimpleCallback callback) {

    }

    @Override
    public void fetchPhoneInfo(String phone, String areaCode, String remoteAddress, ResponseListener<JSONObject> listener) {

    }

    @Override
    public void openLoginPage(LiteAccountActivity activity) {

    }

    @Override
    public void onAccountChanged(FragmentStackActivity activity) {

    }

    @Override
    public void verifyPhone(boolean isLogin, String phone, String areaCode, String tNum, ExtendedCallback callback) {

    }

    @Override
    public void openRegisterPage(LiteAccountActivity activity) {

    }

    @Override
    public void switchAccount(FragmentStackActivity activity, String uid, String phone) {

    }

    @Override
    public void closeLoginPage(LiteAccountActivity activity) {

    }

    @Override
    public void setLoadingVisible(boolean loadingState) {

    }

    @Override
    public void requestLogin(String phone, String areaCode, String tNum, ResponseListener<JSONObject> listener) {

    }

    @Override
    public boolean isPhoneBound() {
        return false;
    }

    /**
     * Returns false for every error code and detail, including null.
     */
    @Override
    public boolean checkPhoneResult(BaseAccountActivity activity, int errorCode, String errorDetail) {
        return false;
    }

    @Override
    public void reportError(AnimatableLifecycleBase activity, String fc, String errorMsg) {

    }

    @Override
    public void handleAuthResult(BaseAccountActivity activity, String token, String flag, String uid, String code) {

    }

    @Override
    public boolean isSupported() {
        return false;
    }
}
