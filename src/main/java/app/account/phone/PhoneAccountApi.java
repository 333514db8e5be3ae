/*
 * Contract for phone-based account work: capability queries, SMS code and login requests, phone
 * binding and verification, page navigation, and reporting errors and auth results. Network-style
 * calls report back through ResponseListener or callback objects rather than return values, so
 * callers must not expect a result on return. UI methods take the hosting activity as an argument.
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

public interface PhoneAccountApi {

    boolean isAvailable();

    boolean isLoggedIn();

    /**
     * Void as the listener type means a successful response carries no payload.
     */
    void requestSmsCode(int codeType, String phone, String areaCode, String remoteAddress, ResponseListener<Void> listener);

    void bindPhone(String phone, SimpleCallback callback);

    void fetchPhoneInfo(String phone, String areaCode, String remoteAddress, ResponseListener<JSONObject> listener);

    void openLoginPage(LiteAccountActivity activity);

    void onAccountChanged(FragmentStackActivity activity);

    void verifyPhone(boolean isLogin, String phone, String areaCode, String tNum, ExtendedCallback callback);

    void openRegisterPage(LiteAccountActivity activity);

    void switchAccount(FragmentStackActivity activity, String uid, String phone);

    void closeLoginPage(LiteAccountActivity activity);

    void setLoadingVisible(boolean loadingState);

    void requestLogin(String phone, String areaCode, String tNum, ResponseListener<JSONObject> listener);

    boolean isPhoneBound();

    /**
     * The boolean result lets the caller know whether the given error code and detail were
     * accepted by the implementation.
     */
    boolean checkPhoneResult(BaseAccountActivity activity, int errorCode, String errorDetail);

    void reportError(AnimatableLifecycleBase activity, String fc, String errorMsg);

    void handleAuthResult(BaseAccountActivity activity, String token, String flag, String uid, String code);

    boolean isSupported();
}
