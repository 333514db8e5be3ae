/*
 * User contract with synchronous getters for login state, name, icon, token and id, plus
 * Callback-based requests to fetch user or VIP info, log out, refresh, and update the nickname,
 * icon or birthday.
 */
package app.module.service.user;

import org.velreren.video.module.icommunication.Callback;

public interface IUserService {
    boolean isLogin();
    String getUserName();
    String getUserIcon();
    String getToken();
    String getUserId();

    /** 请求服务 */
    void requestUserInfo(Callback<String> callback);
    void requestVipInfo(Callback<String> callback);
    void requestLogout(Callback<String> callback);
    void requestRefresh(Callback<String> callback);

    /** 更新服务 */
    void updateNickname(String nickname,Callback<String> callback);
    void updateIcon(String iconPath, Callback<String> callback);
    void updateBirthday(String birthday,  Callback<String> callback);
}
