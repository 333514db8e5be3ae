package lib.base.module.api.passport.extra;

import android.os.Bundle;

import com.iqiyi.passportsdk.model.PassportExBean;

import org.velreren.video.module.icommunication.Callback;

/**
 * What the "passport_extra" module (passport.module.ExtraAccountModule) offers the passport module:
 * ModuleManager.getModule("passport_extra", IPassportExtraApi.class).
 */
public interface IPassportExtraApi {
    void openLiteAccount(PassportExBean passportExBean, Callback<Void> callback);

    void getAuthorizationCallToken(int checkType, Callback callback);

    boolean isAuthorizationLogin(String authCode);

    void requestQrLogin(String authCode, Callback callback);

    void getLastLoginAccountInfo(Bundle bundle, Callback<PassportExBean> callback);

    void confirmQrLogin(String onekeyUrl, Callback callback);

    void obtainInfoFromQQNoRedirect(Callback<String> callback);

    void obtainWxCode(Callback<String> callback);

    void obtainUserInfoFromQQ(Callback<String> callback);

    void obtainUserInfoFromWx(Callback<String> callback);

    void obtainInfoFromQQ(Callback<String> callback);

    void obtainInfoFromWx(Callback<String> callback);

    void updateNickName(String userName, Callback<String> callback);

    void sendBaiduAtoken();

    void isSmsModeClose(Callback callback);

    void getQyalbergUrl(Callback callback);

    void uploadContacts(String contacts, Callback callback);

    void handleBundleRequest(Bundle bundle, Callback callback);

    void handleStringRequest(String value, Callback callback);

    void getContactList(Callback<String> callback);

    void bindOttToken(String bindUrl, Callback callback);

    void modifyIcon(String imgSrc, Callback<String> callback);

    void checkCompleteUserInfo(PassportExBean passportExBean, Callback<String> callback);
}
