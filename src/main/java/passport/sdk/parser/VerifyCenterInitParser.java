/*
 * Reads a verify-center init response into a PageConfig, using its fields as plain slots. The
 * response code goes to appId, the error msg to appSecret and the available captcha list to
 * permissions. The four initData strings go to packageName, signature, scheme and redirectUrl.
 * Data is read only for code A00000.
 */
package passport.sdk.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.authcheck.PassportHelper;
import app.lite.ui.PassportUtils;
import app.passport.model.PageConfig;
import app.passport.proxy.AbstractVipParser;

public class VerifyCenterInitParser extends AbstractVipParser {

    @Override
    public Object parse(JSONObject response) {
        PageConfig config = new PageConfig();
        config.appId = getString(response, "code");
        if("A00000".equals(config.appId)) {
            JSONObject jsonData = PassportHelper.optJsonObject(response, "data");
            if(jsonData != null) {
                getString(jsonData, "captchaType");
                JSONArray permissionIds = PassportHelper.optJsonArray(jsonData, "availableCaptchaList");
                // permissions is created only on A00000 with data present, so on failure it keeps
                // PageConfig's default; an absent captcha list gives an empty list.
                config.permissions = new ArrayList<String>();
                if (permissionIds != null) {
                    for(int i=0; i<permissionIds.length(); i++) {
                        // An entry that fails getString is logged and skipped rather than ending
                        // the parse, so the list can be shorter than the array.
                        try {
                            config.permissions.add(permissionIds.getString(i));
                        }catch (JSONException e) {
                            PassportUtils.logPassport("VerifyCenterInitParser ", e.getMessage());
                        }
                    }
                }
                JSONObject initData = PassportHelper.optJsonObject(jsonData, "initData");
                // token, secondToken, content and serviceNum land in packageName, signature,
                // scheme and redirectUrl respectively; callers must read them by these field
                // names.
                config.packageName = getString(initData, "token");
                config.signature = getString(initData, "secondToken");
                config.scheme = getString(initData, "content");
                config.redirectUrl = getString(initData, "serviceNum");
            }
        } else {
            // appSecret holds the error msg, and only for codes other than A00000.
            config.appSecret = getString(response, "msg");
        }

        return config;
    }
}
