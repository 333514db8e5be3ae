/*
 * Account contract covering login, captcha and SMS requests, profile edits, third-party binding
 * and session handling. Apart from isAuthorized and clearSession, every method returns nothing and
 * delivers its result through a Callback whose type argument gives the payload: PassportExBean for
 * the three login calls, Void for the four calls where only completion matters, Integer for the
 * VIP level and String for the rest. isAuthorized answers synchronously with a boolean, and
 * clearSession takes no callback at all.
 */
package app.module.service.user;

import android.os.Bundle;

import com.iqiyi.passportsdk.model.PassportExBean;

import org.velreren.video.module.icommunication.Callback;

public interface IPassportService {
    boolean isAuthorized(String value);
    void loginWithExtras(Bundle bundle, Callback<PassportExBean> callback);
    void loginWithBundle(Bundle bundle, Callback<PassportExBean> callback);
    void loginWithPassword(String extras, Callback<PassportExBean> callback);
    void requestSmsCode(Callback<String> callback);
    void requestByType(int type, Callback<String> Callback);
    void requestCaptcha(Callback<String> callback);
    void resendCaptcha(Callback<String> callback);
    void fetchProfile(Callback<String> callback);
    void updatePassword(String password, Callback<Void> callback);
    void saveProfile(PassportExBean bean, Callback<Void> callBack);
    void submitProfile(PassportExBean bean, Callback<String> callback);
    void bindAccount(String thirdPlatform, Callback<Void> callback);
    void unbindAccount(String thirdPlatform, Callback<Void> callback);
    void queryAccount(String thirdPlatform, Callback<String> callback);
    void logoutAll(Callback<String> callback);
    void clearSession();
    void checkNickname(String nickname, Callback<String> callback);
    void verifyCode(String code, Callback<String> callback);
    void refreshToken(Callback<String> callback);
    void getAvatar(Callback<String> callback);
    void getVipLevel(Callback<Integer> Callback);
    void requestUserInfo(Callback<String> callback);
}
