/*
 * Completes a user-info fetch. Non-success responses go to the callback's onFailure. A success
 * response becomes the session's LoginResponse: it is taken from locally stored data when the
 * server marks it degraded, stamped with the request's qencry cookie and handed to the manager.
 * The constructor's isDegrade is only passed through to the manager; the response's own isDegrade
 * flag picks where the data comes from.
 */
package passport.login;

import com.iqiyi.passportsdk.model.UserInfo;

import app.account.flow.SimpleCallback;

import app.authcheck.AuthHelper;

import framework.core.android.ui.account.page.ExceptionUtils;

import app.authcheck.PassportHelper;

import app.passport.util.ResponseListener;

import app.user.db.UserTable;

import org.json.JSONException;
import org.json.JSONObject;

import passport.pingback.PingbackState;
import passport.pingback.PassportStatistics;
import app.util5.StringUtils;

public class UserInfoCallback implements ResponseListener {

    /**
     * Set from the logoutWhenFailure argument; it turns on pingbacks and error reports and also
     * decides which local source fills a degraded response.
     */
    public final boolean logEnabled;
    public final boolean isRefresh;
    public final String cookie;
    public final boolean isSilent;
    public final boolean isDegrade;
    public final SimpleCallback callback;
    public final LoginManager manager;

    public UserInfoCallback(LoginManager manager, boolean logoutWhenFailure, boolean isRefresh,
                            String cookieQencry, boolean isSilent, boolean isDegrade, SimpleCallback callback) {
        this.manager = manager;
        this.logEnabled = logoutWhenFailure;
        this.isRefresh = isRefresh;
        this.cookie = cookieQencry;
        this.isSilent = isSilent;
        this.isDegrade = isDegrade;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result) {
        UserInfo.LoginResponse response = (UserInfo.LoginResponse) result;
        // Both stay empty for a null response, so the callback then gets onFailure with an empty
        // code and message.
        String code = "";
        String msg = "";
        if (response != null) {
            code = response.code;
            msg = response.msg;
        }
        if (logEnabled) {
            PingbackState.instance.setErrorCode(code, msg, "info.action");
        }

        if (response == null || !"A00000".equals(code)) {
            if (callback != null) {
                callback.onFailure(code, msg);
            }
            if (logEnabled) {
                PassportStatistics.sendFailPingback("PBLoginMgrInfo");
            }
            return;
        }
        AuthHelper.setNewRegUser(isRefresh);
        boolean useCurrentUser = !logEnabled;
        UserInfo.LoginResponse sessionResponse;
        if (response.isDegrade) {
            // a degraded response is completed from locally cached user data
            if (useCurrentUser) {
                // With reporting off, the currently stored user's login response replaces the
                // degraded one as is, without taking any VIP fields from the server.
                sessionResponse = PassportHelper.getUserInfo().getLoginResponse();
            } else {
                String userId = response.getUserId();
                UserInfo cachedInfo = null;
                if (!StringUtils.isEmpty(userId)) {
                    // This reads the file that LogoutCacheTask writes under this uid; an empty
                    // result, or JSON that fails to parse, falls back to the server response.
                    String cachedJson = PassportHelper.readLockedFile(userId, "");
                    if (!StringUtils.isEmpty(cachedJson)) {
                        try {
                            cachedInfo = UserTable.jsonToUserInfo(new JSONObject(cachedJson));
                        } catch (JSONException e) {
                            ExceptionUtils.reportException(e);
                        }
                    }
                }
                if (cachedInfo != null && cachedInfo.getLoginResponse() != null) {
                    sessionResponse = cachedInfo.getLoginResponse();
                    // The cached profile is kept, but its VIP data is replaced with the server's,
                    // so membership state stays current.
                    sessionResponse.isDegrade = true;
                    sessionResponse.mVipList = response.mVipList;
                    sessionResponse.vip = response.vip;
                    sessionResponse.tennisVip = response.tennisVip;
                    sessionResponse.funVip = response.funVip;
                    sessionResponse.sportVip = response.sportVip;
                } else {
                    sessionResponse = response;
                }
            }
        } else {
            sessionResponse = response;
        }
        // Every path, cached or not, ends with the qencry cookie this request was made with.
        sessionResponse.cookie_qencry = cookie;
        // This compares the message, not the code, with "A00301": that value routes to
        // fetchVipInfo, and any other one to onUserInfoReceived.
        if (!"A00301".equals(msg)) {
            manager.onUserInfoReceived(isSilent, sessionResponse, "", "", "", isDegrade, callback);
        } else {
            manager.fetchVipInfo(isSilent, sessionResponse, isDegrade, null, callback);
        }
    }

    @Override
    public void onFailed(Object response) {
        if (callback != null) {
            callback.onCancel();
        }
        if (logEnabled) {
            PassportHelper.reportError("", response, "info.action");
        }
    }
}
