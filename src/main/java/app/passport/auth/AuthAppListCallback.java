/*
 * Rebuilds the shared authorized-app list from the query response. On "A00000" it fills
 * AppAuthInfoStore.authInfoList from data.apps and saves the raw array under the user-scoped
 * preference name. It then calls the wrapped listener's onSuccess(null). Any other code goes
 * through onFailed, so the wrapped listener gets onFailed(null) in both failure cases.
 */
package app.passport.auth;

import com.iqiyi.passportsdk.auth.PsdkAppAuthInfo;

import app.auth.store.AppAuthInfoStore;
import app.authcheck.PassportHelper;
import app.passport.json.JsonUtils;
import app.passport.util.ResponseListener;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AuthAppListCallback implements ResponseListener {

    /**
     * This is the downstream listener and may be null. It receives only null payloads, so it must
     * read the results from AppAuthInfoStore.
     */
    public final ResponseListener callback;

    public AuthAppListCallback(ResponseListener callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object obj) {
        JSONObject result = (JSONObject) obj;
        PassportHelper.logPassport("PBAPI--->", "queryUserAuthAppList result is : " + result);
        String code = JsonUtils.optJsonString(result, "code");
        if (!"A00000".equals(code)) {
            PassportHelper.logPassport("PBAPI--->", "queryUserAuthAppList result code is : " + code);
            // A server error code takes the same path as a transport failure, so the wrapped
            // listener cannot tell the two apart.
            onFailed(null);
        } else {
            JSONObject data = JsonUtils.optJsonObject(result, "data");
            JSONArray apps = JsonUtils.optJsonArray(data, "apps");
            // The list is the shared static instance, changed in place, so other holders of it see
            // the new content directly.
            List<PsdkAppAuthInfo> m_auth_info_list = AppAuthInfoStore.authInfoList;
            // A null or empty "apps" clears both the list and the stored string, so apps from an
            // earlier response do not linger.
            if (apps == null || apps.length() == 0) {
                m_auth_info_list.clear();
                PassportHelper.putStringSetting("psdk_iqiyi_auth_app", "", JsonUtils.getUserSpName());
            } else {
                // Clearing before refilling keeps repeated queries from piling up duplicate
                // entries.
                m_auth_info_list.clear();
                for (int i = 0; i < apps.length(); i++) {
                    JSONObject app = JsonUtils.optJsonObjectAt(apps, i);
                    PsdkAppAuthInfo authInfo = new PsdkAppAuthInfo();
                    authInfo.agentType = JsonUtils.optJsonString(app, "agenttype");
                    authInfo.appName = JsonUtils.optJsonString(app, "appName");
                    authInfo.appIcon = JsonUtils.optJsonString(app, "appIcon");
                    m_auth_info_list.add(authInfo);
                }
                // String.valueOf stores the whole array's JSON text, including fields not copied
                // into PsdkAppAuthInfo.
                PassportHelper.putStringSetting("psdk_iqiyi_auth_app", String.valueOf(apps), JsonUtils.getUserSpName());
            }

            // The listener is notified only after both the list and the preference are updated.
            if (null != callback) {
                callback.onSuccess(null);
            }
        }
    }

    @Override
    public void onFailed(Object obj) {
        PassportHelper.logPassport("PBAPI--->", "queryUserAuthAppList result failed");
        if (null != callback) {
            callback.onFailed(null);
        }
    }
}
