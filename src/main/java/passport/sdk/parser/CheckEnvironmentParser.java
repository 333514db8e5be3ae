/*
 * Reads an environment-check response into a CheckEnvResult. On A00000 it takes level, secure
 * page, auth type and token from data; otherwise it keeps only the code and the error message.
 */
package passport.sdk.parser;

import org.json.JSONObject;

import app.authcheck.PassportHelper;
import app.passport.model.CheckEnvResult;
import app.passport.proxy.AbstractVipParser;

public class CheckEnvironmentParser extends AbstractVipParser {
    @Override
    public Object parse(JSONObject response) {
        CheckEnvResult result = new CheckEnvResult();

        result.code = getString(response, "code");
        if("A00000".equals(result.code)) {
            JSONObject jsonData = PassportHelper.optJsonObject(response, "data");
            result.level = getInt(jsonData, "level");
            result.securePage = getInt(jsonData, "secure_page");
            result.authType = getInt(jsonData, "auth_type");
            result.token = getString(jsonData, "token");

        } else {
            // msg is read only on failure, so a successful result leaves msg unset.
            result.msg = getString(response, "msg");
        }
        return result;
    }
}
